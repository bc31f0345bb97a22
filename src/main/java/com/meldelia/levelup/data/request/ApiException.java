/*
 * Checked IOException that carries the ErrorResponse of a failed request. RequestExecutor reads
 * the package-private response field to turn the exception back into an ApiResult. The second
 * constructor keeps the original exception as the cause.
 */
package com.meldelia.levelup.data.request;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.ErrorResponse;

import java.io.IOException;

public final class ApiException extends IOException {

    private static final long serialVersionUID = -8871864816515730291L;

    final ErrorResponse response;

    public ApiException(@NonNull final ErrorResponse response) {
        super();

        this.response = response;
    }

    public ApiException(@NonNull final ErrorResponse response, final Exception e) {
        super(e);

        this.response = response;
    }
}
