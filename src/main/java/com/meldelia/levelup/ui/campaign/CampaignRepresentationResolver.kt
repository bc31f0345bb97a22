package com.meldelia.levelup.ui.campaign

import android.content.Context
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType
import com.meldelia.levelup.ui.R
import java.util.Locale

/**
 * Helper for resolving the [CampaignRepresentationType] for loyalty and status campaigns.
 */
internal object CampaignRepresentationResolver {

    /**
     * Read the loyalty campaign representation from the resources.
     */
    @JvmStatic
    fun readLoyaltyRepresentation(context: Context): CampaignRepresentationType {
        val stringRepresentation = context
                .getString(R.string.levelup_loyalty_campaign_representation)
        // valueOf throws IllegalArgumentException when the upper-cased resource value matches no
        // enum constant name.
        return CampaignRepresentationType.valueOf(stringRepresentation.toUpperCase(Locale.US))
    }

    /**
     * Read the status campaign representation from the resources.
     */
    @JvmStatic
    fun readStatusRepresentation(context: Context): CampaignRepresentationType {
        // The resource must hold a constant name in any letter case, for example "points" maps to
        // POINTS.
        val stringRepresentation = context.getString(R.string.levelup_status_campaign_representation)
        return CampaignRepresentationType.valueOf(stringRepresentation.toUpperCase(Locale.US))
    }
}
