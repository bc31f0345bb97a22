/*
 * Connects an AppConstantsLoader to a subclass. The framework's two-argument onLoadFinished
 * forwards to the abstract one-argument overload, but only when constants were loaded. The loader
 * is built from the application context, and nothing is held that onLoaderReset would need to
 * drop.
 */
package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.loader.AppConstantsLoader;

/**
 * Loads the stored app constants and hands them to {@link #onLoadFinished(AppConstants)} each
 * time they load; nothing is handed on while none are stored.
 */
public abstract class AppConstantsLoaderCallback implements LoaderManager.LoaderCallbacks<AppConstants> {

    @NonNull
    private final Context context;

    protected AppConstantsLoaderCallback(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called with the loaded app constants.
     */
    public abstract void onLoadFinished(@NonNull AppConstants appConstants);

    @NonNull
    @Override
    public Loader<AppConstants> onCreateLoader(final int id, @Nullable final Bundle args) {
        // The LoaderManager asks for a new loader only when it has none for the id, so a kept
        // loader is reused.
        return new AppConstantsLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<AppConstants> loader,
            @Nullable final AppConstants data) {
        // A null result is swallowed, so the abstract overload never sees null.
        if (null != data) {
            onLoadFinished(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<AppConstants> loader) {
    }
}
