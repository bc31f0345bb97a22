/*
 * Reads the API key from the app's string resources; ApiUtils puts it into query parameters and
 * RequestBodyUtils into JSON bodies.
 */
package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.R;

/**
 * The app's credentials for the API, from its settings.
 */
public final class ApiSettings {

    @NonNull
    public static String getApiKey(@NonNull final Context context) {
        return context.getString(R.string.levelup_api_key);
    }

    private ApiSettings() {
    }
}
