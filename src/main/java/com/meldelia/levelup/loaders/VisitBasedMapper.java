package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;

/**
 * Wraps a visit-based representation in a VisitBasedSuccess result; one shared INSTANCE.
 */
final class VisitBasedMapper<T, R> implements g.c.f_2<CampaignRepresentationVisitBasedLoyaltyV1, LoadResult> {
    public static final VisitBasedMapper INSTANCE = new VisitBasedMapper<>();

    VisitBasedMapper() {
    }

    @Override
    public final LoadResult a(CampaignRepresentationVisitBasedLoyaltyV1 campaignRepresentationVisitBasedLoyaltyV1) {
        LoadResult.Companion companion = LoadResult.Companion;
        return new LoadResult.VisitBasedSuccess(campaignRepresentationVisitBasedLoyaltyV1);
    }
}
