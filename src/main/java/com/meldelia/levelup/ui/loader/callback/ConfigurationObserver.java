/*
 * Adapts an OrderAheadConfigurationLoader to a subclass that receives each non-null configuration
 * through onConfigurationLoaded. hasCartLocationChanged lets the subclass compare a configuration
 * it kept with a newly delivered one. The loader is built from the application context.
 */
package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.ui.loader.OrderAheadConfigurationLoader;

/**
 * Loads the stored order ahead configuration and hands it on each time it changes.
 */
public abstract class ConfigurationObserver
        implements LoaderManager.LoaderCallbacks<OrderAheadConfiguration> {

    @NonNull
    private final Context context;

    protected ConfigurationObserver(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called with the configuration each time it loads.
     */
    public abstract void onConfigurationLoaded(@NonNull OrderAheadConfiguration configuration);

    /**
     * @return true if the cart's location differs between the two, or there was no configuration
     */
    protected static boolean hasCartLocationChanged(
            @Nullable final OrderAheadConfiguration oldConfiguration,
            @NonNull final OrderAheadConfiguration newConfiguration) {
        // With nothing to compare against, any configuration counts as a change.
        if (null == oldConfiguration) {
            return true;
        }
        final Long oldId = oldConfiguration.getCartLocationId();
        final Long newId = newConfiguration.getCartLocationId();
        // The ids are boxed Longs, so equals compares values where == would compare references.
        // Examples: old 5 and new 5 give false; old 5 and new null give true; old null and new 7
        // give true; both null give false.
        return null == oldId ? null != newId : !oldId.equals(newId);
    }

    @NonNull
    @Override
    public Loader<OrderAheadConfiguration> onCreateLoader(final int id,
            @Nullable final Bundle args) {
        return new OrderAheadConfigurationLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<OrderAheadConfiguration> loader,
            @Nullable final OrderAheadConfiguration data) {
        // A null delivery is dropped, so onConfigurationLoaded always gets a configuration.
        if (null != data) {
            onConfigurationLoaded(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<OrderAheadConfiguration> loader) {
    }
}
