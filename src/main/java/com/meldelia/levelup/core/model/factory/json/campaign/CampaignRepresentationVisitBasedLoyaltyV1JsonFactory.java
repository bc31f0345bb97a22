package com.meldelia.levelup.core.model.factory.json.campaign;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * {@link GsonModelFactory} for creating {@link CampaignRepresentationVisitBasedLoyaltyV1} objects.
 */
public final class CampaignRepresentationVisitBasedLoyaltyV1JsonFactory
        extends
            GsonModelFactory<CampaignRepresentationVisitBasedLoyaltyV1> {
    /**
     * Used in {@link #createFrom(JsonObject)} to fill out the object.
     */
    private final long mId;

    /**
     * Constructs a new campaign representation visit-based loyalty factory.
     *
     * @param id the ID of the campaign
     */
    public CampaignRepresentationVisitBasedLoyaltyV1JsonFactory(final long id) {
        // As with the other campaign factories, the model is wrapped under "campaign".
        super("campaign", CampaignRepresentationVisitBasedLoyaltyV1.class, true);
        mId = id;
    }

    @Override
    protected final CampaignRepresentationVisitBasedLoyaltyV1 createFrom(
            final JsonObject builder) {
        // Set the id on the object nested under the type key.
        builder.getAsJsonObject(getTypeKey())
                .addProperty("id", mId);
        return super.createFrom(builder);
    }
}
