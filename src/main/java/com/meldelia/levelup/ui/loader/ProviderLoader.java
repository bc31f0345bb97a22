/*
 * Subclasses supply the URI and loadInBackground. This base registers one content observer on the
 * first start, delivers or reloads on each start, cancels on stop, and on reset unregisters and
 * forgets the result.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads from the app's content provider on a background thread, keeps the last result for the
 * next start, and loads again whenever the rows under its URI change.
 */
abstract class ProviderLoader<T> extends AsyncTaskLoader<T> {

    @NonNull
    final Uri uri;

    /**
     * The handler on the main looper makes onChange, and so onContentChanged, run on the main
     * thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(final boolean selfChange) {
            onContentChanged();
        }
    };

    private T result;

    private boolean observing;

    ProviderLoader(@NonNull final Context context, @NonNull final Uri uri) {
        super(context);
        this.uri = uri;
    }

    @Override
    public void deliverResult(final T data) {
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (!observing) {
            // notifyForDescendants is true, so changes to any URI below this one also count.
            getContext().getContentResolver().registerContentObserver(uri, true, observer);
            observing = true;
        }
        // A change flagged while stopped, or no result yet, forces a query; otherwise the kept
        // result is delivered without one. A null result is therefore queried again on every
        // start.
        if (takeContentChanged() || null == result) {
            forceLoad();
        } else {
            deliverResult(result);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        getContext().getContentResolver().unregisterContentObserver(observer);
        observing = false;
        result = null;
    }
}
