/*
 * Builds the two Facebook-token requests, both POSTs to v15/access_tokens like the email login.
 * The login request sends the Facebook token, the app's API key and the device id. The link
 * request sends the Facebook token with an email and password. Each body is a request object
 * serialized by a GsonModelFactory under the "access_token" key.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.device.DeviceIdentifier;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ApiSettings;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.api.FacebookLinkRequest;
import com.meldelia.levelup.core.net.api.FacebookLoginRequest;

/**
 * Builds the requests that trade a Facebook access token for an access token of the app's API.
 */
public final class FacebookRequestFactory extends AbstractRequestFactory {

    /**
     * Makes its own DefaultJsonConverter as the token source, so callers pass only a context.
     * Neither request below passes it to HttpRequest.
     */
    public FacebookRequestFactory(@NonNull final Context context) {
        super(context, new DefaultJsonConverter());
    }

    /**
     * @param facebookAccessToken the token Facebook gave the user
     * @return a request that logs in the user whose account is linked to the Facebook user
     */
    @NonNull
    public OrderAheadRequest buildLoginRequest(@NonNull final String facebookAccessToken) {
        // A null device id is sent as an empty string.
        final String deviceId = DeviceIdentifier.getDeviceId(context);
        return new HttpRequest(context, HttpMethod.POST, "v15", "access_tokens", null,
                new GsonModelFactory<>("access_token", FacebookLoginRequest.class, true)
                        .toRequestSerializer(new FacebookLoginRequest(facebookAccessToken,
                                ApiSettings.getApiKey(context),
                                null == deviceId ? "" : deviceId)));
    }

    /**
     * @param facebookAccessToken the token Facebook gave the user
     * @return a request that logs in the user with the email and password and links their
     * account to the Facebook user
     */
    @NonNull
    public OrderAheadRequest buildLinkRequest(@NonNull final String facebookAccessToken,
            @NonNull final String email, @NonNull final String password) {
        // No device id is sent here. The request object takes the token, email, password and then
        // the API key.
        return new HttpRequest(context, HttpMethod.POST, "v15", "access_tokens", null,
                new GsonModelFactory<>("access_token", FacebookLinkRequest.class, true)
                        .toRequestSerializer(new FacebookLinkRequest(facebookAccessToken, email,
                                password, ApiSettings.getApiKey(context))));
    }
}
