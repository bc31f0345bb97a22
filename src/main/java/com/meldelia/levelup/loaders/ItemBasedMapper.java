/*
 * Wraps a fetched item-based loyalty representation in a SuccessItemBased result; it is the final
 * map step of fetchItemBasedLoyalty, after the saver has stored the same object.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;

final class ItemBasedMapper<T, R> implements rx.functions.Func1<CampaignRepresentationItemBasedLoyaltyV1, LoadResult> {
    public static final ItemBasedMapper INSTANCE = new ItemBasedMapper<>();

    ItemBasedMapper() {
    }

    @Override
    public final LoadResult call(CampaignRepresentationItemBasedLoyaltyV1 campaignRepresentationItemBasedLoyaltyV1) {
        LoadResult.Companion companion = LoadResult.Companion;
        return new LoadResult.SuccessItemBased(campaignRepresentationItemBasedLoyaltyV1);
    }
}
