/*
 * Holds the two things every request factory passes to HttpRequest: the application context and
 * the token source.
 */
package com.meldelia.levelup.core.net.request.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.JsonConverter;

/**
 * What requests are built with: the application context and where the access token comes from.
 */
public class RequestConfig {

    @NonNull
    public final Context context;

    @NonNull
    public final JsonConverter accessTokenRetriever;

    public RequestConfig(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        // Only the application context is kept, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
        this.accessTokenRetriever = accessTokenRetriever;
    }
}
