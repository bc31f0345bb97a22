/*
 * Builds a single GET request for the "user_addresses" path under "v15", using the inherited
 * context and accessTokenRetriever.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds the requests for the user's addresses.
 */
public final class UserAddressRequestBuilder extends AbstractRequestFactory {

    public UserAddressRequestBuilder(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    @NonNull
    public OrderAheadRequest createUserAddressListRequest() {
        // There is no argument and the body is null, so every call gives an equivalent list
        // request.
        return new HttpRequest(context, HttpMethod.GET, "v15", "user_addresses", null, null,
                accessTokenRetriever);
    }
}
