/*
 * Holds only the application context from ApiRequestBuilder and adds no request method.
 */
package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Builds the lookup of how an email may sign in; the caller puts the query together.
 */
public final class RegistrationRequestBuilder extends ApiRequestBuilder {

    /**
     * The base constructor takes the application context from this one.
     */
    public RegistrationRequestBuilder(@NonNull final Context context) {
        super(context);
    }
}
