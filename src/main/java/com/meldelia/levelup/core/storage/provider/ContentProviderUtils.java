/*
 * Applies a batch of content provider operations through the context's ContentResolver, blocking
 * the calling thread. It turns the checked failures into IllegalStateException, which is how
 * ContentProviderService's worker task reports them.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Runs content provider operations on the calling thread.
 */
public final class ContentProviderUtils {

    /**
     * Applies {@code operations} to the provider of {@code authority} as one batch.
     *
     * @throws IllegalStateException if the batch fails; none of it is applied then.
     */
    @NonNull
    public static ContentProviderResult[] applyBatch(@NonNull final Context context,
            @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations) {
        try {
            // This blocks until the provider has handled every operation, so it must not be called
            // on the main thread. ContentProviderService calls it from its executor.
            return context.getContentResolver().applyBatch(authority, operations);
        } catch (final RemoteException | OperationApplicationException e) {
            // Both checked exceptions are wrapped, with the original kept as the cause, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    private ContentProviderUtils() {
    }
}
