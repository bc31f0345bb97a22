/*
 * Reads a reply body into a list of Reward models through one static GsonModelFactory keyed on
 * "reward", shared by all instances.
 */
package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import org.json.JSONException;

import java.util.List;

/**
 * Reads the rewards the user can use at a location.
 */
public final class LocationRewardsParser implements ResponseParser<List<Reward>> {

    private static final GsonModelFactory<Reward> FACTORY =
            new GsonModelFactory<>("reward", Reward.class, true);

    @NonNull
    @Override
    public List<Reward> parse(@NonNull final String body) {
        try {
            return FACTORY.fromList(body);
        } catch (final JSONException e) {
            // Converts the checked JSONException into the unchecked JsonParseException that
            // ResponseParser declares, keeping the original as cause.
            throw new JsonParseException(e);
        }
    }
}
