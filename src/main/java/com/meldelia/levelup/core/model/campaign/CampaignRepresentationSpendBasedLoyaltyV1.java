/*
 * Immutable spend-based loyalty: the amount spent so far, the spend needed and the earn amount.
 * getType gives SPEND_BASED_LOYALTY_V1.
 */
package com.meldelia.levelup.core.model.campaign;

import com.meldelia.levelup.core.model.MonetaryValue;

import lombok.Value;

/**
 * Loyalty earned by spending an amount.
 */
@Value
public class CampaignRepresentationSpendBasedLoyaltyV1 implements CampaignRepresentation {

    MonetaryValue earnAmount;
    long id;
    MonetaryValue progressAmount;
    MonetaryValue requiredSpendAmount;

    @Override
    public CampaignRepresentationType getType() {
        return CampaignRepresentationType.SPEND_BASED_LOYALTY_V1;
    }
}
