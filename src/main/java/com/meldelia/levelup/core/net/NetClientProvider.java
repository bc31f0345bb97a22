/*
 * Sets up the base ApiClient with DefaultJsonConverter, so the stored session token is used, and
 * caches its base URL. initialize must run before getBaseUrl, which throws IllegalStateException
 * until then.
 */
package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The API settings the app's data source is built from, with the session's stored token.
 */
public final class NetClientProvider extends ApiClient {

    private String baseUrl;

    public NetClientProvider(@NonNull final Context context) {
        super(context, new DefaultJsonConverter());
    }

    /**
     * Reads the base URL once, before the data source is built from this provider.
     */
    public void initialize() {
        // Reads the base URL once; every later getBaseUrl call reuses it.
        baseUrl = super.getBaseUrl();
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        if (null == baseUrl) {
            throw new IllegalStateException("NetClientProvider used before initialize()");
        }
        return baseUrl;
    }
}
