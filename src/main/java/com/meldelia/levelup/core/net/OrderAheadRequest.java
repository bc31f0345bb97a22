/*
 * Sets out what NetworkClient needs from a request: the method, the URL, the headers, an optional
 * JSON string body, and the checked exceptions for a request that can't be sent. send calls getUrl
 * first, so a BadRequestException there ends the call with ERROR_UNKNOWN before any connection
 * opens.
 */
package com.meldelia.levelup.core.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.URL;
import java.util.Map;

/**
 * A request to the app's API, as {@link NetworkClient} sends it.
 */
public abstract class OrderAheadRequest {

    @NonNull
    public abstract HttpMethod getMethod();

    /**
     * @throws BadRequestException if the request has no valid URL
     */
    @NonNull
    public abstract URL getUrl() throws BadRequestException;

    /**
     * @return the headers to send, read when the request is sent
     */
    @NonNull
    public abstract Map<String, String> getHeaders();

    /**
     * @return the JSON body, or null
     */
    @Nullable
    public abstract String getBody();

    /**
     * A request that can't be sent.
     */
    public static class OrderAheadRequestException extends Exception {

        private static final long serialVersionUID = 1L;

        public OrderAheadRequestException(final String message, final Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * A request whose URL is not valid.
     */
    public static final class BadRequestException extends OrderAheadRequestException {

        private static final long serialVersionUID = 1L;

        /**
         * HttpRequest passes the URL text that failed to parse as the message.
         */
        public BadRequestException(final String message, final Throwable cause) {
            super(message, cause);
        }
    }
}
