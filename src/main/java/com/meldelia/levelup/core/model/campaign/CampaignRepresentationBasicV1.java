/*
 * Immutable basic representation that has only an id; getType always returns BASIC_V1.
 */
package com.meldelia.levelup.core.model.campaign;

import lombok.Value;

/**
 * A campaign with no progress to show.
 */
@Value
public class CampaignRepresentationBasicV1 implements CampaignRepresentation {

    long id;

    @Override
    public CampaignRepresentationType getType() {
        return CampaignRepresentationType.BASIC_V1;
    }
}
