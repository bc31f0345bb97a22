/*
 * Builds a POST request on the "tickets" path under "v15" that opens a support ticket. The body
 * and category strings are placed in a JsonObject, which is nested under "ticket" and sent through
 * JsonRequestBody with the inherited context and accessTokenRetriever.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds the requests that open a support ticket for the user.
 */
public final class TicketRequestFactory extends AbstractRequestFactory {

    public TicketRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @param body what the user wrote
     * @param category the API name of the ticket's category
     * @return a request that opens the ticket
     */
    @NonNull
    public OrderAheadRequest createRequest(@NonNull final String body,
            @NonNull final String category) {
        // Both strings are stored exactly as given; their content is not checked.
        final JsonObject ticket = new JsonObject();
        ticket.addProperty("body", body);
        ticket.addProperty("category", category);
        // The result has the form {"ticket": {"body": "...", "category": "..."}}, for example
        // {"ticket": {"body": "hi", "category": "x"}}.
        final JsonObject wrapped = new JsonObject();
        wrapped.add("ticket", ticket);
        return new HttpRequest(context, HttpMethod.POST, "v15", "tickets", null,
                new JsonRequestBody(wrapped), accessTokenRetriever);
    }
}
