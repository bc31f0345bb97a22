package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;

/**
 * Makes the app's API services.
 */
public interface ApiDataSource {

    /**
     * @param service a Retrofit service interface
     * @return the service, calling the API
     */
    @NonNull
    <T> T create(@NonNull Class<T> service);
}
