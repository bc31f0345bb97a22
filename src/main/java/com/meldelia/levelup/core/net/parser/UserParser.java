/*
 * Reads one User from a reply body through a shared static GsonModelFactory keyed on "user". JSON
 * errors surface as a JsonParseException wrapping the original.
 */
package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import org.json.JSONException;

/**
 * Reads a user.
 */
public final class UserParser implements ResponseParser<User> {

    /**
     * Built once for the class and reused by every parse call.
     */
    private static final GsonModelFactory<User> FACTORY =
            new GsonModelFactory<>("user", User.class, true);

    @NonNull
    @Override
    public User parse(@NonNull final String body) {
        try {
            return FACTORY.from(body);
        } catch (final JSONException e) {
            throw new JsonParseException(e);
        }
    }
}
