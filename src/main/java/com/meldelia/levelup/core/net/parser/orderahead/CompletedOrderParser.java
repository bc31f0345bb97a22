/*
 * Reads one CompletedOrder from a reply body with a static GsonModelFactory keyed on "order".
 */
package com.meldelia.levelup.core.net.parser.orderahead;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.parser.ResponseParser;

import org.json.JSONException;

/**
 * Reads a completed order.
 */
public final class CompletedOrderParser implements ResponseParser<CompletedOrder> {

    /**
     * OrderStatusParser uses the same "order" key; the two parsers differ only in the model class.
     */
    private static final GsonModelFactory<CompletedOrder> FACTORY =
            new GsonModelFactory<>("order", CompletedOrder.class, true);

    @NonNull
    @Override
    public CompletedOrder parse(@NonNull final String body) {
        try {
            return FACTORY.from(body);
        } catch (final JSONException e) {
            // The checked JSONException is rethrown as the JsonParseException that ResponseParser
            // declares, with the cause kept.
            throw new JsonParseException(e);
        }
    }
}
