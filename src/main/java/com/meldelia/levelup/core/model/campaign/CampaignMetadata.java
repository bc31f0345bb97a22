/*
 * Immutable campaign id with its representation type names and its default type.
 */
package com.meldelia.levelup.core.model.campaign;

import java.util.Locale;

import lombok.Value;

/**
 * A campaign and the representations it can be fetched in.
 */
@Value
public class CampaignMetadata {

    long id;
    /**
     * The API names of the representation types.
     */
    String[] representationTypes;
    String defaultRepresentationType;

    public CampaignRepresentationType defaultRepresentationType() {
        // Upper-cases the API name to match the enum constant, the reverse of its toString, so
        // "basic_v1" gives BASIC_V1. A name with no matching constant makes valueOf throw.
        return CampaignRepresentationType.valueOf(defaultRepresentationType.toUpperCase(Locale.US));
    }
}
