/*
 * Rx filter predicate that passes only non-null reward summaries. The private constructor leaves
 * the stateless INSTANCE as the one shared object.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.RewardSummary;

final class NonNullFilter implements rx.functions.Func1<RewardSummary, Boolean> {
    static final rx.functions.Func1 INSTANCE = new NonNullFilter();

    private NonNullFilter() {
    }

    @Override public final Boolean call(RewardSummary rewardSummary) {
        return rewardSummary != null;
    }
}
