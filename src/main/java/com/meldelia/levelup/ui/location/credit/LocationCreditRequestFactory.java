package com.meldelia.levelup.ui.location.credit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.LocationRequestFactory;
import com.meldelia.levelup.ui.model.LocationItem;

import java.util.Map;

import org.json.JSONObject;

/** Used for creating a location credit request to the API. */
public final class LocationCreditRequestFactory {

    /**
     * Creates a request to get the available credit at a location.
     *
     * <p>You probably don't want to send this request directly; instead using {@link
     * LocationCreditResponseListener} to handle the results from the request is recommended.
     *
     * @param context your application context
     * @param location the location you are interested in
     * @param listener the {@link Response.Listener} to be used for capturing
     *        the results
     * @return a {@link JsonObjectRequest} for sending to a {@link RequestQueue}
     */
    @NonNull
    @SuppressWarnings("deprecation")
    public JsonObjectRequest createLocationCreditRequest(
            @NonNull final Context context,
            @NonNull final LocationItem location,
            @NonNull final Response.Listener<JSONObject> listener) {

        // The factory is used only for its context and access token retriever; it builds no
        // request itself.
        final AbstractRequestFactory requestConfig = new LocationRequestFactory(
                context, new DefaultJsonConverter());
        // The ID goes into the path as a decimal string, e.g. location 42 gives
        // "locations/42/credit".
        final String path = String.format("locations/%s/credit",
                Long.toString(location.location.getId()));

        final OrderAheadRequest orderAheadRequest = new HttpRequest(
                requestConfig.context,
                HttpMethod.GET,
                "v15",
                path,
                null,
                null,
                requestConfig.accessTokenRetriever);

        final String url;
        try {
            // Building the URL can fail with a checked exception; it is rethrown unchecked so the
            // method signature stays free of it.
            url = orderAheadRequest.getUrl().toString();
        } catch (OrderAheadRequest.OrderAheadRequestException e) {
            throw new RuntimeException(e);
        }

        final JsonObjectRequest volleyRequest = new JsonObjectRequest(url, listener, null) {

            @NonNull
            @Override
            @SuppressWarnings("deprecation")
            public final Map<String, String> getHeaders() {
                // Headers are computed on each call from the current request state, so they
                // reflect the token available when the request is sent.
                return orderAheadRequest.getHeaders();
            }
        };

        return volleyRequest;
    }
}
