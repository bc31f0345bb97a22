/*
 * Lists the campaign representation types, each mapped to its API name by toString.
 */
package com.meldelia.levelup.core.model.campaign;

import java.util.Locale;

/**
 * The ways a campaign can be represented; {@link #toString()} gives the API's name.
 */
public enum CampaignRepresentationType {
    BASIC_V1,
    ITEM_BASED_LOYALTY_V1,
    RAW_ITEM_BASED_STATUS_V1,
    RAW_SPEND_BASED_LOYALTY_V1,
    RAW_SPEND_BASED_STATUS_V1,
    RAW_VISIT_BASED_LOYALTY_V1,
    RAW_VISIT_BASED_STATUS_V1,
    SPEND_BASED_LOYALTY_V1,
    SPEND_BASED_STATUS_V1,
    VISIT_BASED_LOYALTY_V1,
    VISIT_BASED_STATUS_V1;

    @Override
    public String toString() {
        // Lower-cases with Locale.US so the name does not change with the device language:
        // SPEND_BASED_STATUS_V1 gives "spend_based_status_v1".
        return name().toLowerCase(Locale.US);
    }
}
