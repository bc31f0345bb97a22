/*
 * Wraps a fetched visit-based loyalty representation in a SuccessVisitBased result; it is the
 * final map step of fetchVisitBasedLoyalty, after the saver has stored the same object.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;

final class VisitBasedMapper<T, R> implements rx.functions.Func1<CampaignRepresentationVisitBasedLoyaltyV1, LoadResult> {
    public static final VisitBasedMapper INSTANCE = new VisitBasedMapper<>();

    VisitBasedMapper() {
    }

    @Override
    public final LoadResult call(CampaignRepresentationVisitBasedLoyaltyV1 campaignRepresentationVisitBasedLoyaltyV1) {
        LoadResult.Companion companion = LoadResult.Companion;
        return new LoadResult.SuccessVisitBased(campaignRepresentationVisitBasedLoyaltyV1);
    }
}
