/*
 * Builds the app-constants API client from the given data source once, at construction, and
 * exposes it as a public final field on which callers issue requests.
 */
package com.meldelia.levelup.data.repository;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.AppConstantsApi;
import com.meldelia.levelup.core.net.api.LevelUpApis;

public class AppConstantsRepository {

    @NonNull
    public final AppConstantsApi appConstantsApi;

    public AppConstantsRepository(@NonNull final ApiDataSource dataSource) {
        final AppConstantsApi appConstantsApi = LevelUpApis.appConstants(dataSource);
        this.appConstantsApi = appConstantsApi;
    }
}
