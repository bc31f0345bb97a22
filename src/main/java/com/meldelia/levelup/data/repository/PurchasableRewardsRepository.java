/*
 * Builds the purchasable-rewards API client from the data source at construction and publishes it
 * as a public final field. The repository keeps no other state.
 */
package com.meldelia.levelup.data.repository;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.PurchasableRewardsApi;

public class PurchasableRewardsRepository {

    @NonNull
    public final PurchasableRewardsApi purchasableRewardsApi;

    public PurchasableRewardsRepository(@NonNull final ApiDataSource dataSource) {
        final PurchasableRewardsApi purchasableRewardsApi = LevelUpApis.purchasableRewards(dataSource);
        this.purchasableRewardsApi = purchasableRewardsApi;
    }
}
