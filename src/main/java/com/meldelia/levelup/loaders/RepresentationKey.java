/*
 * Holds a campaign id, which may be null because it is a boxed Long, and a representation type.
 * Equality is by identity, since equals and hashCode are not overridden.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

public final class RepresentationKey {
    final Long campaignId;
    final CampaignRepresentationType representationType;

    public RepresentationKey(final Long campaignId, @NonNull final CampaignRepresentationType representationType) {
        this.campaignId = campaignId;
        this.representationType = representationType;
    }
}
