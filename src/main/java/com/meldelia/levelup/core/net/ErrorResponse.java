/*
 * Holds the outcome of one request, either a reply or a failure to get one: a ResponseCode plus
 * the raw body and headers, or the exception. NetworkClient and ApiDataSourceFactory build it, and
 * every public constructor passes through the private one. The private constructor parses the
 * server's error list once, and only for a non-success code that came with a body.
 */
package com.meldelia.levelup.core.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The response to a request: its code, body and headers, and the errors the server listed.
 */
public final class ErrorResponse {

    /**
     * Parses the "error" objects of a body into Error models; one static instance serves every
     * response.
     */
    private static final GsonModelFactory<Error> ERROR_FACTORY =
            new GsonModelFactory<>("error", Error.class, true);

    @NonNull
    public final ResponseCode status;

    /**
     * The body, or null if there was no reply.
     */
    @Nullable
    public final String body;

    @NonNull
    public final Map<String, List<String>> headers;

    /**
     * The errors of a non-2xx reply's body, empty if it listed none.
     */
    @NonNull
    public final List<Error> errors;

    /**
     * Set by the no-reply constructor, carried over by the copying one, and null for a plain
     * reply.
     */
    @Nullable
    private final Exception exception;

    /**
     * A reply.
     */
    public ErrorResponse(@NonNull final ResponseCode status, @Nullable final String body,
            @NonNull final Map<String, List<String>> headers) {
        this(status, body, headers, null);
    }

    /**
     * No usable reply.
     */
    public ErrorResponse(@NonNull final ResponseCode status, @Nullable final Exception exception) {
        this(status, null, Collections.<String, List<String>>emptyMap(), exception);
    }

    /**
     * The same reply, with the code the client gave it.
     */
    public ErrorResponse(@NonNull final ResponseCode status, @NonNull final ErrorResponse response) {
        // The errors are parsed again under the new status, so rewriting a 500 as OK leaves errors
        // empty.
        this(status, response.body, response.headers, response.exception);
    }

    private ErrorResponse(@NonNull final ResponseCode status, @Nullable final String body,
            @NonNull final Map<String, List<String>> headers, @Nullable final Exception exception) {
        this.status = status;
        this.body = body;
        this.headers = headers;
        this.exception = exception;
        // For example, a 404 whose body lists errors fills the list, while a network failure has a
        // null body and gets an empty one.
        errors = isSuccessful() || null == body ? Collections.<Error>emptyList() : parseErrors(body);
    }

    /**
     * @return true for a 2xx reply
     */
    public boolean isSuccessful() {
        // Goes by the mapped code, not the HTTP number, so a 204, which fromHttpStatus maps to OK,
        // counts as successful.
        return ResponseCode.OK == status || ResponseCode.PROCESSING == status;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * @return what failed when there was no reply, else null
     */
    @Nullable
    public Exception getException() {
        return exception;
    }

    /**
     * @return the first error listed about the object with the code, else null
     */
    @Nullable
    public Error getError(@NonNull final String object, @NonNull final String code) {
        for (final Error error : errors) {
            // Calling equals on the arguments means an error with a null object or code doesn't
            // throw; it just doesn't match.
            if (object.equals(error.getObject()) && code.equals(error.getCode())) {
                return error;
            }
        }
        return null;
    }

    @NonNull
    private static List<Error> parseErrors(@NonNull final String body) {
        try {
            return ERROR_FACTORY.fromList(body);
        } catch (final JSONException | RuntimeException e) {
            return Collections.emptyList();
        }
    }
}
