/*
 * Builds the POST to v15/users that creates an account from the sign-up details. The user's fields
 * go in a nested "user" object beside the app's API key. The token source given at construction is
 * passed on to the request.
 */
package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiSettings;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds the request that registers a new user.
 */
public final class SignUpRequestBuilder extends ApiRequestBuilder {

    /**
     * May be null, and is passed unchanged to HttpRequest.
     */
    @Nullable
    private final JsonConverter accessTokenRetriever;

    /**
     * @param accessTokenRetriever where the access token comes from, or null to send none
     */
    public SignUpRequestBuilder(@NonNull final Context context,
            @Nullable final JsonConverter accessTokenRetriever) {
        super(context);
        this.accessTokenRetriever = accessTokenRetriever;
    }

    /**
     * @param phone the phone number, or null
     * @param location where the user signs up, or null if not known
     * @return a request that creates the user
     */
    @NonNull
    public OrderAheadRequest createRequest(@NonNull final String email,
            @NonNull final String firstName, @NonNull final String lastName,
            @Nullable final String phone, @NonNull final String password,
            @Nullable final Location location) {
        final JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        // Gson's addProperty stores a null phone as JSON null rather than leaving the key out.
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        // Without a location, no coordinates are sent at all. With one at 42.36, -71.06, the user
        // gets "latitude": 42.36 and "longitude": -71.06 as numbers.
        if (null != location) {
            user.addProperty("latitude", location.getLatitude());
            user.addProperty("longitude", location.getLongitude());
        }
        final JsonObject body = new JsonObject();
        // Here the API key sits at the top level of the body beside "user", unlike in the login
        // body.
        body.addProperty("api_key", ApiSettings.getApiKey(context));
        body.add("user", user);
        return new HttpRequest(context, HttpMethod.POST, "v15", "users", null,
                new JsonRequestBody(body), accessTokenRetriever);
    }
}
