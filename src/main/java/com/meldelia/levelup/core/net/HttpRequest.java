/*
 * Describes one call for NetworkClient. The constructors either build a Uri from the configured
 * base, an API version, an endpoint and a query, or take a ready Uri, and they freeze any JSON
 * body to a string. NetworkClient then reads the URL, method, headers and body. Headers are
 * computed at that point, so the token comes from the retriever when the request is sent, not when
 * it is built.
 */
package com.meldelia.levelup.core.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to an endpoint of the app's API, or to a URL the API gave, sent with the access token
 * of the session when it has a token retriever.
 */
public class HttpRequest extends OrderAheadRequest {

    @NonNull
    private final Context context;

    @NonNull
    private final HttpMethod method;

    @NonNull
    private final Uri url;

    @Nullable
    private final String body;

    @Nullable
    private final JsonConverter accessTokenRetriever;

    /**
     * A request sent without an access token.
     */
    public HttpRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String apiVersion, @NonNull final String endpoint,
            @Nullable final Map<String, String> query, @Nullable final JsonRequestBody body) {
        this(context, method, apiVersion, endpoint, query, body, null);
    }

    /**
     * @param apiVersion the API version, such as "v15"
     * @param endpoint the path under the version
     * @param query the query parameters, or null
     * @param body the JSON body, or null
     * @param accessTokenRetriever where the access token comes from, or null to send none
     */
    public HttpRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String apiVersion, @NonNull final String endpoint,
            @Nullable final Map<String, String> query, @Nullable final JsonRequestBody body,
            @Nullable final JsonConverter accessTokenRetriever) {
        // The body becomes text here, so changes made to its JsonObject after construction are not
        // sent.
        this(context, method, buildUrl(context, apiVersion, endpoint, query),
                null == body ? null : body.toString(), accessTokenRetriever);
    }

    /**
     * A request to a full URL, such as a link the API returned.
     */
    public HttpRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final Uri url, @Nullable final JsonConverter accessTokenRetriever) {
        this(context, method, url, null, accessTokenRetriever);
    }

    private HttpRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final Uri url, @Nullable final String body,
            @Nullable final JsonConverter accessTokenRetriever) {
        // Keeps only the application context, so a request held for later doesn't keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.method = method;
        this.url = url;
        this.body = body;
        this.accessTokenRetriever = accessTokenRetriever;
    }

    /**
     * @return the API's base URL from the app's settings, ending in "/"
     */
    @NonNull
    public static String getBaseUrl(@NonNull final Context context) {
        return context.getString(R.string.levelup_api_scheme) + "://"
                + context.getString(R.string.levelup_api_authority) + "/";
    }

    @NonNull
    @Override
    public HttpMethod getMethod() {
        return method;
    }

    @NonNull
    @Override
    public URL getUrl() throws BadRequestException {
        try {
            // Converting to URL is where a bad scheme or authority from the settings shows up; the
            // exception carries the URL text as its message.
            return new URL(url.toString());
        } catch (final MalformedURLException e) {
            throw new BadRequestException(url.toString(), e);
        }
    }

    @NonNull
    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (null != body) {
            // Content-Type is set only when there is a body, so requests without one omit it.
            headers.put("Content-Type", "application/json");
        }
        // Looked up on every call; a null retriever, or a null token when no user is logged in,
        // sends no Authorization header.
        final String token =
                null == accessTokenRetriever ? null : accessTokenRetriever.getAccessToken(context);
        if (null != token) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    @Nullable
    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    @NonNull
    private static Uri buildUrl(@NonNull final Context context, @NonNull final String apiVersion,
            @NonNull final String endpoint, @Nullable final Map<String, String> query) {
        final Uri.Builder builder = Uri.parse(getBaseUrl(context)).buildUpon()
                .appendEncodedPath(apiVersion).appendEncodedPath(endpoint);
        // A null query adds no parameters; the parameters follow the map's iteration order.
        if (null != query) {
            for (final Map.Entry<String, String> entry : query.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
