/*
 * Reads one OrderStatus from a reply body. It is built like CompletedOrderParser, with the same
 * "order" key but a different model class.
 */
package com.meldelia.levelup.core.net.parser.orderahead;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.parser.ResponseParser;

import org.json.JSONException;

/**
 * Reads the status of a submitted order: the URL to follow it at.
 */
public final class OrderStatusParser implements ResponseParser<OrderStatus> {

    /**
     * One factory for the class, reused by every call.
     */
    private static final GsonModelFactory<OrderStatus> FACTORY =
            new GsonModelFactory<>("order", OrderStatus.class, true);

    @NonNull
    @Override
    public OrderStatus parse(@NonNull final String body) {
        try {
            return FACTORY.from(body);
        } catch (final JSONException e) {
            // Wraps the checked JSONException so callers see only JsonParseException, with the
            // cause kept.
            throw new JsonParseException(e);
        }
    }
}
