/*
 * Immutable pair of account id and API key that AppConstantsUseCase reads to call the
 * app-constants endpoint.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

/**
 * Request info for {@code AppConstants}
 */
public final class AppConstantsRequest {

    final long accountId;
    @NonNull
    final String apiKey;

    public AppConstantsRequest(long accountId, @NonNull String apiKey) {
        this.accountId = accountId;
        this.apiKey = apiKey;
    }

}
