/*
 * Turns URL strings into GET requests built on the inherited context and accessTokenRetriever.
 * Each method parses its string with Uri.parse. createUrlRequest and create put
 * HttpRequest.getBaseUrl(context) in front of a relative string, while createMenuRequest uses the
 * string exactly as given. create then appends width and height query parameters to the resolved
 * URL.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds the order ahead requests that go to the URLs the API hands out.
 */
public final class OrderAheadRequestBuilder extends AbstractRequestFactory {

    public OrderAheadRequestBuilder(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @param menuUrl the full URL of a location's menu
     */
    @NonNull
    public OrderAheadRequest createMenuRequest(@NonNull final String menuUrl) {
        // The string is neither checked nor resolved against the base URL, so a relative menuUrl
        // yields a relative Uri.
        return new HttpRequest(context, HttpMethod.GET, Uri.parse(menuUrl), accessTokenRetriever);
    }

    /**
     * @param url a full URL, or a path under the API's base URL
     */
    @NonNull
    public OrderAheadRequest createUrlRequest(@NonNull final String url) {
        final Uri uri = Uri.parse(url);
        // The base URL and url are joined by plain string concatenation, so any slash between them
        // has to come from one of the two strings.
        return new HttpRequest(context, HttpMethod.GET,
                uri.isAbsolute() ? uri : Uri.parse(HttpRequest.getBaseUrl(context) + url),
                accessTokenRetriever);
    }

    /**
     * The order-ahead menu's images, sized.
     *
     * @param imageUrl a full image URL, or a path under the API's base URL
     * @param width the width asked for, in pixels
     * @param height the height asked for, in pixels
     */
    @NonNull
    public OrderAheadRequest create(@NonNull final String imageUrl, @NonNull final String width,
            @NonNull final String height) {
        final Uri uri = Uri.parse(imageUrl);
        final Uri url = uri.isAbsolute() ? uri : Uri.parse(HttpRequest.getBaseUrl(context) + imageUrl);
        // For example, a relative imageUrl with width "100" and height "50" becomes base +
        // imageUrl + "?width=100&height=50". appendQueryParameter encodes each value, and it joins
        // with & when the URL already has a query.
        return new HttpRequest(context, HttpMethod.GET, url.buildUpon()
                .appendQueryParameter("width", width)
                .appendQueryParameter("height", height)
                .build(), accessTokenRetriever);
    }
}
