/*
 * Holds a JSON object for HttpRequest, which serializes it through toString when the request is
 * built.
 */
package com.meldelia.levelup.core.net;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * A request body of JSON.
 */
public final class JsonRequestBody {

    @NonNull
    private final JsonObject mJson;

    /**
     * @param json the body
     */
    public JsonRequestBody(@NonNull final JsonObject json) {
        // Keeps the caller's object itself, so edits made before the request is built are sent.
        mJson = json;
    }

    /**
     * @return the body as sent
     */
    @Override
    public String toString() {
        return mJson.toString();
    }
}
