/*
 * Comparator over CreditCard values that sorts on the promoted flag alone, so cards with the same
 * flag compare as equal.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.CreditCard;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders promoted cards before the others.
public final class PromotedFirstComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Passing second before first reverses Boolean's false-before-true order. For example, a
        // promoted first and an unpromoted second give compareValues(false, true), which is
        // negative, so first sorts earlier.
        return ComparisonsKt.compareValues((Comparable) Boolean.valueOf(((CreditCard) second).isPromoted()),
                (Comparable) Boolean.valueOf(((CreditCard) first).isPromoted()));
    }
}
