/*
 * Turns a reply body into a list of campaign metadata through one shared GsonModelFactory keyed on
 * "campaign".
 */
package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.campaign.CampaignMetadata;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import org.json.JSONException;

import java.util.List;

/**
 * Reads a list of campaigns.
 */
public final class CampaignListParser implements ResponseParser<List<CampaignMetadata>> {

    /**
     * Static, so every parser instance shares one factory.
     */
    private static final GsonModelFactory<CampaignMetadata> FACTORY =
            new GsonModelFactory<>("campaign", CampaignMetadata.class, true);

    @NonNull
    @Override
    public List<CampaignMetadata> parse(@NonNull final String body) {
        try {
            return FACTORY.fromList(body);
        } catch (final JSONException e) {
            // JSONException is checked. Wrapping it in Gson's unchecked JsonParseException, with
            // the cause kept, keeps parse within the ResponseParser contract.
            throw new JsonParseException(e);
        }
    }
}
