/*
 * Holds a campaign id together with its representation type. Both fields are final,
 * package-visible and set only by the constructor.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

public final class CampaignRepresentationInfo {
    final Long campaignId;
    final CampaignRepresentationType representationType;

    public CampaignRepresentationInfo(Long campaignId, CampaignRepresentationType representationType) {
        this.campaignId = campaignId;
        this.representationType = representationType;
    }
}
