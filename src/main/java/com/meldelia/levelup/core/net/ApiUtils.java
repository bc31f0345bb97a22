/*
 * Adds the API key from ApiSettings to a request's query parameter map, under "api_key".
 */
package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Helpers for the requests sent to the API.
 */
public final class ApiUtils {

    /**
     * Puts the parameters that requests made without a session carry: the app's API key.
     */
    public static void addCommonParams(@NonNull final Context context,
            @NonNull final Map<String, String> parameters) {
        // Map.put replaces any "api_key" entry the caller already put, so the map always ends up
        // holding the key from the settings.
        parameters.put("api_key", ApiSettings.getApiKey(context));
    }

    private ApiUtils() {
    }
}
