/*
 * Holds a tip's whole number value, and leaves to each subclass how the value is marked in the
 * payment code suffix. The type parameter ties each subclass to its own type.
 */
package com.meldelia.levelup.core.model.tip;

import android.support.annotation.NonNull;

/**
 * A tip the user adds to a payment; the payment code carries it.
 *
 * @param <T> the kind of tip
 */
public abstract class Tip<T extends Tip<T>> {

    /**
     * A percent or a cent amount, depending on the subclass.
     */
    private final int value;

    protected Tip(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * @return the tip as the payment code carries it, after the payment token
     */
    @NonNull
    public abstract String toCodeSuffix();
}
