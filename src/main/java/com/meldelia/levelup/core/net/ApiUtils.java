package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.R;

import java.util.Map;

/**
 * The app's credentials for the API, from its settings.
 */
public final class ApiUtils {

    @NonNull
    public static String getApiKey(@NonNull final Context context) {
        return context.getString(R.string.levelup_api_key);
    }

    /**
     * Puts the parameters that requests made without a session carry: the app's API key.
     */
    public static void addCommonParams(@NonNull final Context context,
            @NonNull final Map<String, String> parameters) {
        parameters.put("api_key", getApiKey(context));
    }

    private ApiUtils() {
    }
}
