/*
 * Unchecked exception that keeps an ErrorResponse in a private field and has no message or cause.
 */
package com.meldelia.levelup.data.request;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.ErrorResponse;

public final class ApiRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 2084325664362211355L;

    private final ErrorResponse response;

    public ApiRuntimeException(@NonNull final ErrorResponse response) {
        this.response = response;
    }
}
