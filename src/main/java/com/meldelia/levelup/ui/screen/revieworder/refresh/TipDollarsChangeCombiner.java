/*
 * Combines the configuration loaded before a dollar-tip save (first argument) with the one
 * reloaded after it (second argument) into a MonetaryTipUpdated holding the old and new amounts.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

import rx.functions.Func2;

final class TipDollarsChangeCombiner<T1, T2, R> implements Func2 {
    public static final TipDollarsChangeCombiner INSTANCE = new TipDollarsChangeCombiner<>();

    TipDollarsChangeCombiner() {
    }

    @Override
    public final Object call(Object t, Object t2) {
        OrderAheadConfiguration orderAheadConfiguration = (OrderAheadConfiguration) t;
        MonetaryValue tipDollars = orderAheadConfiguration.getTipDollars();
        // When no dollar tip was stored, the previous amount is null. For example, nothing before
        // and 300 after gives MonetaryTipUpdated(null, 300).
        Long lValueOf = tipDollars != null ? Long.valueOf(tipDollars.getAmount()) : null;
        OrderAheadConfiguration orderAheadConfiguration2 = (OrderAheadConfiguration) t2;
        long amount = orderAheadConfiguration2.getTipDollars().getAmount();
        return new ReviewOrderUpdate.MonetaryTipUpdated(lValueOf, amount);
    }
}
