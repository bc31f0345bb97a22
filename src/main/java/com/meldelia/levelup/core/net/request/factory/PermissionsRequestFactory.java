/*
 * Builds a single GET request for the "permissions" path under "v15", using the inherited context
 * and accessTokenRetriever.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds requests for the permissions the user granted this app.
 */
public final class PermissionsRequestFactory extends AbstractRequestFactory {

    public PermissionsRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    @NonNull
    public OrderAheadRequest newGetPermissionsRequest() {
        // This takes no arguments and has a null body, so each call returns an equivalent request.
        return new HttpRequest(context, HttpMethod.GET, "v15", "permissions", null, null,
                accessTokenRetriever);
    }
}
