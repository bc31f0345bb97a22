package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.RewardSummary;

/**
 * Shared stateless predicate that passes only non-null summaries.
 */
final class NonNullFilter implements g.c.f_2<RewardSummary, Boolean> {
    /**
     * One shared instance, since the filter holds no state.
     */
    static final g.c.f_2 INSTANCE = new NonNullFilter();

    private NonNullFilter() {
    }

    @Override public final Boolean a(RewardSummary rewardSummary) {
        return rewardSummary != null;
    }
}
