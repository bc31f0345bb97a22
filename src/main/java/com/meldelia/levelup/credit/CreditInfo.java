/*
 * Holds one Loyalty as an immutable public field and adds no logic of its own.
 */
package com.meldelia.levelup.credit;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * The user's credit at a merchant, with the loyalty progress that earns it.
 */
public final class CreditInfo {

    @NonNull
    public final Loyalty loyalty;

    public CreditInfo(@NonNull final Loyalty loyalty) {
        this.loyalty = loyalty;
    }
}
