/*
 * Holds the context and JSON converter for order requests, handing both unchanged to
 * AbstractRequestFactory; it builds no request itself.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.JsonConverter;

/**
 * Builds order requests.
 */
public final class OrderRequestFactory extends AbstractRequestFactory {

    public OrderRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }
}
