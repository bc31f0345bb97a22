/*
 * Queues content provider batches onto AsyncTask.SERIAL_EXECUTOR so that they run off the caller's
 * thread, one at a time in submission order. Each task calls ContentProviderUtils.applyBatch and
 * then the optional callback. applyOperations is only another name for applyBatch.
 */
package com.meldelia.levelup.core.service;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.ContentProviderUtils;

import java.util.ArrayList;

/**
 * Applies batches of content provider operations off the calling thread, one after another in
 * the order they were handed in.
 */
public final class ContentProviderService {

    /**
     * Queues {@code operations} to be applied as one batch to the provider of {@code authority}.
     *
     * @param onApplied run on the worker thread once the batch is applied, or null.
     */
    public static void applyBatch(@NonNull final Context context, @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations,
            @Nullable final Runnable onApplied) {
        // Only the application context is captured by the task, so the caller's Activity or other
        // context is not kept alive while the task waits.
        final Context appContext = context.getApplicationContext();
        // SERIAL_EXECUTOR is shared across the process, including by SilentNetworkRequestService
        // and ContentValuesUtils.updateOrInsertAsync, so a slow network send delays batches queued
        // after it. The operations list is read only when the task runs, so the caller should not
        // change it after this call.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A failed batch throws IllegalStateException on the worker thread. It is not
                // caught here, so onApplied is skipped.
                ContentProviderUtils.applyBatch(appContext, authority, operations);
                if (null != onApplied) {
                    onApplied.run();
                }
            }
        });
    }

    /**
     * Same as {@link #applyBatch(Context, String, ArrayList, Runnable)}.
     */
    public static void applyOperations(@NonNull final Context context,
            @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations,
            @Nullable final Runnable onApplied) {
        applyBatch(context, authority, operations, onApplied);
    }

    private ContentProviderService() {
    }
}
