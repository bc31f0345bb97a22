/*
 * Pairs a server response with optionally parsed data. Success comes from the response alone, so a
 * successful result can still have null data. For example, RequestExecutor gives no data when the
 * reply's status was not among those the caller asked to parse.
 */
package com.meldelia.levelup.data.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.ResponseCode;

public final class ApiResult<T> {

    @NonNull
    public final ErrorResponse response;

    @Nullable
    public final T data;

    public ApiResult(@NonNull final ErrorResponse response) {
        // Delegates with null data; execute uses this form for unparsed statuses and for failures.
        this(response, null);
    }

    public ApiResult(@NonNull final ErrorResponse response, @Nullable final T data) {
        this.response = response;
        this.data = data;
    }

    public boolean isSuccess() {
        return response.isSuccessful();
    }

    @Nullable
    public T getData() {
        return data;
    }

    public ResponseCode getStatus() {
        return response.status;
    }

    public ErrorResponse getResponse() {
        return response;
    }
}
