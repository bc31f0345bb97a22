/*
 * The verbs that NetworkClient passes by name to HttpURLConnection.setRequestMethod.
 */
package com.meldelia.levelup.core.net;

/**
 * The HTTP methods requests are sent with.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
