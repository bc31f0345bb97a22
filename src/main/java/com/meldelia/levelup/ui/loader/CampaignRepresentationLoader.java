/*
 * Finds the stored JSON of one campaign's representation by campaign id and representation type,
 * and parses it into the requested class with the API's Gson setup. The type string comes from the
 * class itself, so one loader class serves every representation type.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentation;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;
import com.meldelia.levelup.core.storage.provider.CampaignRepresentationContract;

/**
 * Loads the stored representation of one type for a campaign, or null when none is stored.
 */
public final class CampaignRepresentationLoader<T extends CampaignRepresentation> extends ProviderLoader<T> {

    @NonNull
    private final Class<T> type;

    private final long campaignId;

    public CampaignRepresentationLoader(@NonNull final Context context, @NonNull final Class<T> type,
            final long campaignId) {
        super(context, CampaignRepresentationContract.getContentUri(context));
        this.type = type;
        this.campaignId = campaignId;
    }

    @Override
    public T loadInBackground() {
        // One Gson instance builds the probe object and also parses the stored details, so both
        // use the API's settings.
        final Gson gson = ApiGsonBuilder.builder().create();
        // Each representation class reports its own type; an empty one is enough to ask.
        final String representationType = gson.fromJson("{}", type).getType().toString();
        try (Cursor cursor = getContext().getContentResolver().query(uri, null,
                "campaign_id = ? AND representation_type = ?",
                new String[] { Long.toString(campaignId), representationType }, null)) {
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            // Only the first matching row is parsed; its details column holds the JSON.
            return gson.fromJson(CursorUtils.getString(cursor, "details"), type);
        }
    }
}
