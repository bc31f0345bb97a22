/*
 * Wraps a fetched spend-based loyalty representation in a SuccessSpendBased result; it is the
 * final map step of fetchSpendBasedLoyalty, after the saver has stored the same object.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;

final class SpendBasedMapper<T, R> implements rx.functions.Func1<CampaignRepresentationSpendBasedLoyaltyV1, LoadResult> {
    public static final SpendBasedMapper INSTANCE = new SpendBasedMapper<>();

    SpendBasedMapper() {
    }

    @Override
    public final LoadResult call(CampaignRepresentationSpendBasedLoyaltyV1 campaignRepresentationSpendBasedLoyaltyV1) {
        LoadResult.Companion companion = LoadResult.Companion;
        return new LoadResult.SuccessSpendBased(campaignRepresentationSpendBasedLoyaltyV1);
    }
}
