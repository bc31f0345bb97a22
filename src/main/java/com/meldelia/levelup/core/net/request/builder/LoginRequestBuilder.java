/*
 * Builds the email-and-password login as a POST to v15/access_tokens, the same endpoint
 * FacebookRequestFactory uses for its logins.
 */
package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiSettings;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds the request that logs a user in with an email and password.
 */
public final class LoginRequestBuilder extends ApiRequestBuilder {

    public LoginRequestBuilder(@NonNull final Context context) {
        super(context);
    }

    /**
     * @return a request for an access token of the user with the email and password
     */
    @NonNull
    public OrderAheadRequest createLoginRequest(@NonNull final String email,
            @NonNull final String password) {
        // The body nests the credentials as {"access_token": {"api_key", "username", "password"}},
        // with the email sent under "username".
        final JsonObject accessToken = new JsonObject();
        // The app's API key comes from ApiSettings for this context and travels in the body, not
        // in the query.
        accessToken.addProperty("api_key", ApiSettings.getApiKey(context));
        accessToken.addProperty("username", email);
        accessToken.addProperty("password", password);
        final JsonObject body = new JsonObject();
        body.add("access_token", accessToken);
        // No query is sent, and unlike the sign-up request, no token source is passed.
        return new HttpRequest(context, HttpMethod.POST, "v15", "access_tokens", null,
                new JsonRequestBody(body));
    }
}
