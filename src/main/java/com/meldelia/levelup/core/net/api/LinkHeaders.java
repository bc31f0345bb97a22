/*
 * Finds the next-page URL in a reply's Link headers so a caller can fetch the following page, for
 * example through LocationApi.linkedLocations. A null result means there is no further page.
 */
package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Reads the paging links of a reply's Link header.
 */
public final class LinkHeaders {

    /**
     * Captures the text inside angle brackets that is followed by rel=next, with or without
     * quotes.
     */
    private static final Pattern NEXT = Pattern.compile("<([^>]*)>\\s*;\\s*rel=\"?next\"?");

    private LinkHeaders() {
    }

    /**
     * @return the URL of the next page, or null on the last page
     */
    @Nullable
    public static String parse(@NonNull final Response<?> response) {
        // Headers are tried in order and the first next link wins. With no Link header, null is
        // returned. find() scans the whole value, so in <a>; rel="prev", <b>; rel="next" it
        // returns b.
        for (final String link : response.headers().values("Link")) {
            final Matcher matcher = NEXT.matcher(link);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }
}
