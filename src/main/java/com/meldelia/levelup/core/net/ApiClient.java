/*
 * Gives the API base URL from HttpRequest and the session's access token from the converter passed
 * in. Both are looked up on every call, not cached here.
 */
package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.api.ApiConfig;

/**
 * The app's API settings: the base URL from its string resources and the access token of the
 * session.
 */
public class ApiClient implements ApiConfig {

    @NonNull
    private final Context context;

    @NonNull
    private final JsonConverter accessTokenRetriever;

    public ApiClient(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        // Keeps the application context, so a client passed an activity does not hold that
        // activity.
        this.context = context.getApplicationContext();
        this.accessTokenRetriever = accessTokenRetriever;
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        return HttpRequest.getBaseUrl(context);
    }

    @Nullable
    @Override
    public String getAccessToken() {
        // May be null, as the annotation allows.
        return accessTokenRetriever.getAccessToken(context);
    }
}
