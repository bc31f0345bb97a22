/*
 * A tip in whole US cents whose suffix marks it with C: 250 gives "-C250".
 */
package com.meldelia.levelup.core.model.tip;

import android.support.annotation.NonNull;

/**
 * A tip of a fixed amount in US cents.
 */
public final class USCentTip extends Tip<USCentTip> {

    public USCentTip(final int cents) {
        super(cents);
    }

    @NonNull
    @Override
    public String toCodeSuffix() {
        return "-C" + getValue();
    }
}
