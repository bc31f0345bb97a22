/*
 * Bundles an API key, a device id and an AccessTokenApi, each set once in the constructor and held
 * in a final field that is never reassigned.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.api.AccessTokenApi;

public class AccessTokenUseCase {

    @NonNull
    private final AccessTokenApi api;
    @NonNull
    private final String apiKey;
    @NonNull
    private final String deviceId;

    public AccessTokenUseCase(@NonNull final String apiKey,
                              @NonNull final String deviceId,
                              @NonNull final AccessTokenApi api) {

        this.apiKey = apiKey;
        this.deviceId = deviceId;
        this.api = api;
    }
}
