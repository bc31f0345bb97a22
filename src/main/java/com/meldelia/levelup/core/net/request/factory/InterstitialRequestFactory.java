/*
 * Builds the GET for the interstitial tied to one order, identified by its UUID and sent with the
 * token source.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

import java.util.Locale;

/**
 * Builds interstitial requests.
 */
public final class InterstitialRequestFactory extends AbstractRequestFactory {

    public InterstitialRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @return a request for the interstitial to show after the order
     */
    @NonNull
    public OrderAheadRequest buildGetInterstitialRequest(@NonNull final String orderUuid) {
        // String.format inserts the UUID unchanged through %s, so "abc-123" gives
        // "orders/abc-123/interstitial".
        return new HttpRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "orders/%s/interstitial", orderUuid), null, null,
                accessTokenRetriever);
    }
}
