/*
 * Builds the upsell API client from the given data source once, at construction, and keeps it in a
 * private final field.
 */
package com.meldelia.levelup.data.repository;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.UpsellApi;

public class UpsellRepository {

    @NonNull
    private final UpsellApi upsellApi;

    public UpsellRepository(@NonNull final ApiDataSource dataSource) {
        final UpsellApi upsellApi = LevelUpApis.upsells(dataSource);
        this.upsellApi = upsellApi;
    }
}
