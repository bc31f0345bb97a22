/*
 * Combines the configuration loaded before a percent-tip save with the one reloaded after it into
 * PercentTipUpdated(old, new). For example, 15 before and 20 after gives PercentTipUpdated(15,
 * 20).
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

import rx.functions.Func2;

final class TipPercentChangeCombiner<T1, T2, R> implements Func2 {
    public static final TipPercentChangeCombiner INSTANCE = new TipPercentChangeCombiner<>();

    TipPercentChangeCombiner() {
    }

    @Override
    public final Object call(Object t, Object t2) {
        OrderAheadConfiguration orderAheadConfiguration = (OrderAheadConfiguration) t;
        // Both percents are primitive ints, so no null case arises here.
        int tipPercent = orderAheadConfiguration.getTipPercent();
        OrderAheadConfiguration orderAheadConfiguration2 = (OrderAheadConfiguration) t2;
        return new ReviewOrderUpdate.PercentTipUpdated(tipPercent, orderAheadConfiguration2.getTipPercent());
    }
}
