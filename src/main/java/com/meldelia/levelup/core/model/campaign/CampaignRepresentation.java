/*
 * Common type of a campaign's representations; each one reports its own constant type.
 */
package com.meldelia.levelup.core.model.campaign;

/**
 * A campaign in one of its representations.
 */
public interface CampaignRepresentation {

    CampaignRepresentationType getType();
}
