/*
 * Side effect in the visit-based fetch chain: each fetched representation is serialized to JSON
 * with the repository's shared Gson and stored under the campaign id, tagged with the
 * VISIT_BASED_LOYALTY_V1 type name. Because it runs in doOnNext ahead of the mapper, a value
 * reaches subscribers only after it has been saved, and an exception thrown while saving becomes a
 * stream error.
 */
package com.meldelia.levelup.loaders;

import com.google.gson.Gson;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.data.repository.CampaignRepository;

final class VisitBasedSaver<T> implements rx.functions.Action1<CampaignRepresentationVisitBasedLoyaltyV1> {
    final long campaignId;
    final LoyaltyRepository loyaltyRepository;

    VisitBasedSaver(LoyaltyRepository loyaltyRepository, long campaignId) {
        this.loyaltyRepository = loyaltyRepository;
        this.campaignId = campaignId;
    }

    @Override
    public final void call(CampaignRepresentationVisitBasedLoyaltyV1 campaignRepresentationVisitBasedLoyaltyV1) {
        CampaignRepository repository = LoyaltyRepository.getRepository(this.loyaltyRepository);
        Gson gson = LoyaltyRepository.getGson(this.loyaltyRepository);
        String json = gson.toJson(campaignRepresentationVisitBasedLoyaltyV1);
        long campaignId = this.campaignId;
        String campaignRepresentationType = CampaignRepresentationType.VISIT_BASED_LOYALTY_V1.toString();
        repository.saveRepresentation(json, campaignId, campaignRepresentationType);
    }
}
