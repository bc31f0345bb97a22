/*
 * Only carries the context and token source of RequestConfig; it builds no request itself.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.JsonConverter;

/**
 * The request settings of the beacon check-ins, which are sent with the session's access token.
 */
public final class BeaconRequestFactory extends AbstractRequestFactory {

    /**
     * Both arguments go straight to RequestConfig.
     */
    public BeaconRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }
}
