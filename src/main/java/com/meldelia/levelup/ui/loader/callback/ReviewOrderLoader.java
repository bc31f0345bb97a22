/*
 * Uses a loader as a holder for one object. onCreateLoader builds a DataLoader bound to these
 * callbacks, which calls createData on its first start and delivers the kept object on every
 * start. onLoadFinished then passes that object to onDataLoaded. Because the LoaderManager keeps
 * the loader across a configuration change, the object outlives the screen instance.
 */
package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Makes an object once and keeps it in a loader, so the screen gets the same object back after a
 * configuration change.
 */
public abstract class ReviewOrderLoader implements LoaderManager.LoaderCallbacks<Object> {

    @NonNull
    private final Context context;

    protected ReviewOrderLoader(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return the object to keep; called once per loader.
     */
    public abstract Object createData();

    /**
     * The object is ready.
     */
    public abstract void onDataLoaded(Object data);

    @NonNull
    @Override
    public final Loader<Object> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new DataLoader(context, this);
    }

    @Override
    public final void onLoadFinished(@NonNull final Loader<Object> loader, final Object data) {
        onDataLoaded(data);
    }

    @Override
    public final void onLoaderReset(@NonNull final Loader<Object> loader) {
    }

    /**
     * Holds the object made by the callbacks that created it.
     */
    private static final class DataLoader extends Loader<Object> {

        @NonNull
        private final ReviewOrderLoader callbacks;

        private Object data;

        DataLoader(@NonNull final Context context, @NonNull final ReviewOrderLoader callbacks) {
            super(context);
            this.callbacks = callbacks;
        }

        @Override
        protected void onStartLoading() {
            // A null from createData is not kept, so createData runs again on the next start; the
            // null is still delivered to onDataLoaded.
            if (null == data) {
                data = callbacks.createData();
            }
            deliverResult(data);
        }
    }
}
