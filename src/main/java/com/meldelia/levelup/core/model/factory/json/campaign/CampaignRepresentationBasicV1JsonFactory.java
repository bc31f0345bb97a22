package com.meldelia.levelup.core.model.factory.json.campaign;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationBasicV1;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * {@link GsonModelFactory} for creating {@link CampaignRepresentationBasicV1} objects.
 */
public final class CampaignRepresentationBasicV1JsonFactory extends GsonModelFactory<CampaignRepresentationBasicV1> {
    /**
     * Used in {@link #createFrom(JsonObject)} to fill out the object.
     */
    private final long mId;

    /**
     * Constructs a new campaign representation basic factory.
     *
     * @param id the ID of the campaign
     */
    public CampaignRepresentationBasicV1JsonFactory(final long id) {
        // The final flag is passed as true, so the model is taken to sit under the "campaign" key.
        super("campaign", CampaignRepresentationBasicV1.class, true);
        mId = id;
    }

    @Override
    protected final CampaignRepresentationBasicV1 createFrom(
            final JsonObject builder) {
        // Set the id on the object nested under the type key.
        builder.getAsJsonObject(getTypeKey())
                .addProperty("id", mId);
        return super.createFrom(builder);
    }
}
