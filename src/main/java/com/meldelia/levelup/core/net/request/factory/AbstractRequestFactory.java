/*
 * Adds no state or behavior to RequestConfig. Subclasses read context and accessTokenRetriever
 * directly when they build HttpRequest objects.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.request.config.RequestConfig;

/**
 * Base of the factories that build the requests of one area of the API.
 */
public abstract class AbstractRequestFactory extends RequestConfig {

    /**
     * Protected, so only subclasses are built.
     */
    protected AbstractRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }
}
