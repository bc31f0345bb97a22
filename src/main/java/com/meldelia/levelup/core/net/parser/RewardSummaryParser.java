/*
 * Reads a single RewardSummary, not a list, from a reply body, using a static GsonModelFactory
 * keyed on "reward_summary".
 */
package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.RewardSummary;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import org.json.JSONException;

/**
 * Reads the summary of the user's rewards at a location.
 */
public final class RewardSummaryParser implements ResponseParser<RewardSummary> {

    private static final GsonModelFactory<RewardSummary> FACTORY =
            new GsonModelFactory<>("reward_summary", RewardSummary.class, true);

    @NonNull
    @Override
    public RewardSummary parse(@NonNull final String body) {
        try {
            // from reads one object, unlike the fromList used by the list parsers.
            return FACTORY.from(body);
        } catch (final JSONException e) {
            // The checked JSONException becomes the JsonParseException that ResponseParser
            // declares.
            throw new JsonParseException(e);
        }
    }
}
