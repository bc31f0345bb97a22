/*
 * Reads a campaign representation body into the model class that matches the campaign's default
 * representation type. The parser is bound to one CampaignMetadata when it is built. parse picks a
 * factory from that type and then reads the body with it. Every failure reaches the caller as a
 * JsonParseException.
 */
package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.campaign.CampaignMetadata;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentation;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.factory.json.campaign.CampaignRepresentationBasicV1JsonFactory;
import com.meldelia.levelup.core.model.factory.json.campaign.CampaignRepresentationSpendBasedLoyaltyV1JsonFactory;
import com.meldelia.levelup.core.model.factory.json.campaign.CampaignRepresentationVisitBasedLoyaltyV1JsonFactory;

import org.json.JSONException;

/**
 * Reads a campaign's representation of the campaign's default representation type.
 */
public final class CampaignRepresentationsParser implements ResponseParser<CampaignRepresentation> {

    /**
     * Supplies both the type that picks the model and the campaign id that some factories need.
     */
    @NonNull
    private final CampaignMetadata metadata;

    public CampaignRepresentationsParser(@NonNull final CampaignMetadata metadata) {
        this.metadata = metadata;
    }

    @NonNull
    @Override
    public CampaignRepresentation parse(@NonNull final String body) {
        // The factory is chosen on each call rather than held statically, because three of the
        // factories take this campaign's id.
        final GsonModelFactory<? extends CampaignRepresentation> factory;
        switch (metadata.defaultRepresentationType()) {
            case BASIC_V1:
                // This case and the next two use dedicated factories that take the campaign id.
                // For example, SPEND_BASED_LOYALTY_V1 with id 42 builds its factory with 42.
                factory = new CampaignRepresentationBasicV1JsonFactory(metadata.getId());
                break;
            case SPEND_BASED_LOYALTY_V1:
                factory = new CampaignRepresentationSpendBasedLoyaltyV1JsonFactory(metadata.getId());
                break;
            case VISIT_BASED_LOYALTY_V1:
                factory = new CampaignRepresentationVisitBasedLoyaltyV1JsonFactory(metadata.getId());
                break;
            case ITEM_BASED_LOYALTY_V1:
                // The item-based type and both status types need no id. They are read with a
                // generic GsonModelFactory under the "campaign" key.
                factory = new GsonModelFactory<>("campaign",
                        CampaignRepresentationItemBasedLoyaltyV1.class, true);
                break;
            case SPEND_BASED_STATUS_V1:
                factory = new GsonModelFactory<>("campaign",
                        CampaignRepresentationSpendBasedStatusV1.class, true);
                break;
            case VISIT_BASED_STATUS_V1:
                factory = new GsonModelFactory<>("campaign",
                        CampaignRepresentationVisitBasedStatusV1.class, true);
                break;
            default:
                // Any other type has no model here, and the message names the type that lacks one.
                throw new JsonParseException(
                        "No model for " + metadata.defaultRepresentationType());
        }
        try {
            return factory.from(body);
        } catch (final JSONException e) {
            // Uses the same exception type as the switch's failure, so callers catch only one
            // kind.
            throw new JsonParseException(e);
        }
    }
}
