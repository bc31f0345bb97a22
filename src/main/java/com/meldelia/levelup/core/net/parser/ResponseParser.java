package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;

/**
 * Reads the body of a successful reply.
 *
 * @param <T> what the body holds
 */
public interface ResponseParser<T> {

    /**
     * @throws JsonParseException if the body is not what this parser reads
     */
    @NonNull
    T parse(@NonNull String body);
}
