/*
 * Queues requests onto AsyncTask.SERIAL_EXECUTOR so that they are sent off the caller's thread, in
 * submission order and one at a time. NetworkClient performs each send, and the only outcome
 * anyone sees is a warning in the log when the response is not successful. The same executor also
 * runs the content provider writes queued elsewhere.
 */
package com.meldelia.levelup.core.service;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Sends requests whose reply nobody waits for off the calling thread, one after another in the
 * order they were handed in. A failed request is only logged.
 */
public final class SilentNetworkRequestService {

    private static final String TAG = SilentNetworkRequestService.class.getSimpleName();

    /**
     * Queues {@code request} to be sent.
     */
    public static void enqueue(@NonNull final Context context,
            @NonNull final OrderAheadRequest request) {
        // The client is looked up on the caller's thread using the application context, so the
        // task captures only the client and the request.
        final NetworkClient client = NetworkClient.getInstance(context.getApplicationContext());
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ErrorResponse response = client.send(request);
                // The warning contains the request's toString and the response status. Nothing is
                // retried, and nothing is reported back to the caller.
                if (!response.isSuccessful()) {
                    Log.w(TAG, request + " failed: " + response.status);
                }
            }
        });
    }

    private SilentNetworkRequestService() {
    }
}
