/*
 * Sends the request held as dataSource through the shared NetworkClient and turns the reply into
 * an ApiResult. fetch and fetchWithStatuses wrap execute in a cold Observable, so nothing is sent
 * until subscription. execute performs the blocking send and hands the reply to parseResponse,
 * which parses the body only for accepted statuses. Parsing failures come back as ApiException,
 * and execute folds them into an ApiResult with no data, so callers see a result rather than an
 * error.
 */
package com.meldelia.levelup.data.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.net.parser.ResponseParser;

import rx.Observable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RequestExecutor {

    private final Context context;

    private final OrderAheadRequest dataSource;

    public RequestExecutor(@NonNull final Context context, final OrderAheadRequest dataSource) {
        this.context = context.getApplicationContext();

        this.dataSource = dataSource;
    }

    @NonNull
    public <T> Observable<ApiResult<T>> fetch(@NonNull final ResponseParser<T> request) {
        return Observable
                .fromCallable(new Callable<ApiResult<T>>() {
                    @Override
                    public ApiResult<T> call() throws Exception {
                        // Only OK counts as parseable here. Any other status yields a result
                        // without data.
                        return execute(request, Collections.singletonList(ResponseCode.OK));
                    }
                });
    }

    @NonNull
    public <T> Observable<ApiResult<T>> fetchWithStatuses(
            @NonNull final ResponseParser<T> request,
            final List<ResponseCode> statuses
    ) {
        return Observable
                .fromCallable(new Callable<ApiResult<T>>() {
                    @Override
                    public ApiResult<T> call() throws Exception {
                        // Anything execute throws outside parsing, such as from the send, reaches
                        // subscribers as onError through fromCallable.
                        return execute(request, statuses);
                    }
                });
    }

    @WorkerThread
    @NonNull
    public <T> ApiResult<T> execute(
            @NonNull final ResponseParser<T> request,
            List<ResponseCode> statuses
    ) {

        // The ResponseParser is not sent. The request sent is always the dataSource given at
        // construction.
        final ErrorResponse response = NetworkClient.getInstance(context)
                .send(dataSource);

        try {
            return parseResponse(request, statuses, response);

        } catch (@NonNull final ApiException e) {
            Object[] array = new Object[]{
                    dataSource,
                    e.response,
            };

            return new ApiResult<>(e.response);
        }
    }


    /**
     * A null body on an accepted status throws ApiException directly, and as an IOException it
     * passes through both catch blocks below. A null statuses list with a non-null parser throws
     * NullPointerException inside the try and ends as ERROR_UNKNOWN. Example with statuses [OK]:
     * an OK reply with a body parses into data. An OK reply with a null body, a JSON parse failure
     * or another RuntimeException ends as an ApiException.
     */
    @NonNull
    private static <T> ApiResult<T> parseResponse(
            @Nullable final ResponseParser<T> request,
            List<ResponseCode> statuses,
            @NonNull final ErrorResponse response
    ) throws ApiException {
        try {
            if (null != request && statuses.contains(response.status)) {
                final String body = response.body;

                /*
                 * Sanity checking response body.
                 */
                if (null == body) {
                    throw new ApiException(response);
                }

                return new ApiResult<T>(response, request.parse(body));

            } else {
                return new ApiResult<>(response);
            }

        } catch (@NonNull final com.google.gson.JsonParseException parse) {
            throw new ApiException(new ErrorResponse(ResponseCode.ERROR_PARSING, response), parse);

        } catch (@NonNull final RuntimeException e) {
            throw new ApiException(new ErrorResponse(ResponseCode.ERROR_UNKNOWN, response), e);
        }
    }
}
