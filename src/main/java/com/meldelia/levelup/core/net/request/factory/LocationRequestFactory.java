/*
 * Holds the context and JSON converter that location requests need, passing both unchanged to
 * AbstractRequestFactory; it adds no request-building method of its own.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.JsonConverter;

/**
 * Builds location requests.
 */
public final class LocationRequestFactory extends AbstractRequestFactory {

    public LocationRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }
}
