/*
 * Holds the available-credit text in an immutable value; the constructor stores the string as
 * given and the getter returns that same string.
 */
package com.meldelia.levelup.model;

import android.support.annotation.NonNull;

/**
 * The user's available credit, as the text to show.
 */
public final class CreditInfo {

    @NonNull
    private final String availableCredit;

    public CreditInfo(@NonNull final String availableCredit) {
        this.availableCredit = availableCredit;
    }

    @NonNull
    public String getAvailableCredit() {
        return availableCredit;
    }
}
