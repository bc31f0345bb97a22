/*
 * Immutable visit-based loyalty: visits so far, visits needed and the earn amount. getType gives
 * VISIT_BASED_LOYALTY_V1.
 */
package com.meldelia.levelup.core.model.campaign;

import com.meldelia.levelup.core.model.MonetaryValue;

import lombok.Value;

/**
 * Loyalty earned by a number of visits.
 */
@Value
public class CampaignRepresentationVisitBasedLoyaltyV1 implements CampaignRepresentation {

    MonetaryValue earnAmount;
    long id;
    long progressVisitCount;
    long requiredVisitCount;

    @Override
    public CampaignRepresentationType getType() {
        return CampaignRepresentationType.VISIT_BASED_LOYALTY_V1;
    }
}
