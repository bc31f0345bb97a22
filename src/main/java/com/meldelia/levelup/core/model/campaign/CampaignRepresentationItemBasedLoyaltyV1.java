/*
 * Immutable item-based loyalty: items bought so far against items needed, with the item name and
 * the reward's title. getType gives ITEM_BASED_LOYALTY_V1.
 */
package com.meldelia.levelup.core.model.campaign;

import lombok.Value;

/**
 * Loyalty earned by buying a number of items.
 */
@Value
public class CampaignRepresentationItemBasedLoyaltyV1 implements CampaignRepresentation {

    long progressItemCount;
    long requiredItemCount;
    /**
     * The name of the items, in the plural.
     */
    String requiredItemPlural;
    String rewardTitle;

    @Override
    public CampaignRepresentationType getType() {
        return CampaignRepresentationType.ITEM_BASED_LOYALTY_V1;
    }
}
