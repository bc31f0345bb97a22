/*
 * Gives every request factory in this package a public context and converter, which subclasses
 * pass to HttpRequest.
 */
package com.meldelia.levelup.core.net.requests.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.JsonConverter;

/**
 * Base of the factories of API requests: the application context, and in {@link #converter} where
 * the access token comes from.
 */
public abstract class ApiRequestFactory {

    @NonNull
    public final Context context;

    @NonNull
    public final JsonConverter converter;

    protected ApiRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter converter) {
        // Keeping the application context instead of the context passed in means the factory
        // cannot hold an Activity or other short-lived context alive.
        this.context = context.getApplicationContext();
        this.converter = converter;
    }
}
