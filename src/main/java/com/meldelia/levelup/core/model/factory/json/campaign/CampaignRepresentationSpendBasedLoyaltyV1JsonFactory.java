package com.meldelia.levelup.core.model.factory.json.campaign;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * {@link GsonModelFactory} for creating {@link CampaignRepresentationSpendBasedLoyaltyV1} objects.
 */
public final class CampaignRepresentationSpendBasedLoyaltyV1JsonFactory
        extends
            GsonModelFactory<CampaignRepresentationSpendBasedLoyaltyV1> {
    /**
     * Used in {@link #createFrom(JsonObject)} to fill out the object.
     */
    private final long mId;

    /**
     * Constructs a new campaign representation spend-based loyalty factory.
     *
     * @param id the ID of the campaign
     */
    public CampaignRepresentationSpendBasedLoyaltyV1JsonFactory(final long id) {
        // The same "campaign" key is used by all campaign representation factories; only the model
        // class differs.
        super("campaign", CampaignRepresentationSpendBasedLoyaltyV1.class, true);
        mId = id;
    }

    @Override
    protected final CampaignRepresentationSpendBasedLoyaltyV1 createFrom(
            final JsonObject builder) {
        // Set the id on the object nested under the type key.
        builder.getAsJsonObject(getTypeKey())
                .addProperty("id", mId);
        return super.createFrom(builder);
    }
}
