/*
 * Builds the GET for an app's constants, keyed by app id and authorized by the API key in the
 * query.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

import java.util.Collections;
import java.util.Locale;

/**
 * Builds requests for the app's constants.
 */
public final class AppConstantsRequestFactory extends AbstractRequestFactory {

    public AppConstantsRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    @NonNull
    public OrderAheadRequest newGetAppConstantsRequest(@NonNull final String apiKey,
            final int appId) {
        // Locale.US keeps the id in ASCII digits on any device, so appId 7 gives
        // "apps/7/app_constants". The key travels as the single api_key query parameter, and no
        // token source is passed.
        return new HttpRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "apps/%d/app_constants", appId),
                Collections.singletonMap("api_key", apiKey), null);
    }
}
