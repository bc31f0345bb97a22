/*
 * Reads one ViewableOrder from a reply body through ViewableOrderJsonFactory and turns JSON errors
 * into JsonParseException.
 */
package com.meldelia.levelup.core.net.parser.orderahead;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.factory.json.orderahead.ViewableOrderJsonFactory;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.parser.ResponseParser;

import org.json.JSONException;

/**
 * Reads an order to show.
 */
public final class ViewableOrderParser implements ResponseParser<ViewableOrder> {

    @NonNull
    @Override
    public ViewableOrder parse(@NonNull final String body) {
        try {
            // Unlike the other parsers, this one makes a new factory on each call and passes no
            // root key.
            return new ViewableOrderJsonFactory().from(body);
        } catch (final JSONException e) {
            throw new JsonParseException(e);
        }
    }
}
