/*
 * Gives each request builder the application context it builds requests with.
 */
package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Base of the builders of requests sent before a user is logged in.
 */
public abstract class ApiRequestBuilder {

    /**
     * The application context the requests are built with.
     */
    @NonNull
    public final Context context;

    protected ApiRequestBuilder(@NonNull final Context context) {
        // Only the application context is kept, so a builder made from an Activity does not hold
        // on to that Activity.
        this.context = context.getApplicationContext();
    }
}
