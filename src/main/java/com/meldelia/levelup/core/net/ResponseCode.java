/*
 * Maps HTTP statuses, and client-side failures that have no status, to the codes the app acts on;
 * NetworkClient and ApiDataSourceFactory pass statuses in through fromHttpStatus.
 */
package com.meldelia.levelup.core.net;

/**
 * What a response means to the app: its HTTP status, or why there was no usable reply.
 */
public enum ResponseCode {
    /** A 2xx reply. */
    OK,
    /** 202: the server accepted the request and is still working on it. */
    PROCESSING,
    /** 401: the request needs a logged-in user, or the credentials were refused. */
    LOGIN_REQUIRED,
    /** 404. */
    ERROR_NOT_FOUND,
    /** 503: the server is down for maintenance. */
    ERROR_MAINTENANCE,
    /** Any other 4xx or 5xx reply. */
    ERROR_SERVER,
    /** The reply body was larger than the client reads. */
    ERROR_RESPONSE_TOO_LARGE,
    /** No reply: the server could not be reached or the connection failed. */
    ERROR_NETWORK,
    /** The reply body was not the expected JSON. */
    ERROR_PARSING,
    /** Anything else. */
    ERROR_UNKNOWN;

    /**
     * @param httpStatus an HTTP status code
     * @return the code for that status
     */
    public static ResponseCode fromHttpStatus(final int httpStatus) {
        // Checked before the 2xx range, which would otherwise turn 202 into OK.
        if (202 == httpStatus) {
            return PROCESSING;
        }
        if (httpStatus >= 200 && httpStatus < 300) {
            return OK;
        }
        // Examples: 401 gives LOGIN_REQUIRED and 500 gives ERROR_SERVER, while 302 and the 1xx
        // codes give ERROR_UNKNOWN.
        switch (httpStatus) {
            case 401:
                return LOGIN_REQUIRED;
            case 404:
                return ERROR_NOT_FOUND;
            case 503:
                return ERROR_MAINTENANCE;
            default:
                return httpStatus >= 400 ? ERROR_SERVER : ERROR_UNKNOWN;
        }
    }
}
