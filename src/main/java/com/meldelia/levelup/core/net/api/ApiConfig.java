package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What {@link ApiDataSourceFactory} builds the API services from.
 */
public interface ApiConfig {

    /**
     * @return the API's base URL, ending in "/"
     */
    @NonNull
    String getBaseUrl();

    /**
     * @return the access token to send with each call, or null to send none; read per call
     */
    @Nullable
    String getAccessToken();
}
