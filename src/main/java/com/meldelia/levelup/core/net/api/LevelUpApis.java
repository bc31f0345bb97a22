/*
 * Builds the app's service interfaces from an ApiDataSource, with one static factory method per
 * interface. No instance ever exists. Every method passes the interface's class to
 * dataSource.create and returns what it gives back.
 */
package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;

/**
 * The API services of the app's data repositories.
 */
public final class LevelUpApis {

    /**
     * Private, so the class is used only through its static methods.
     */
    private LevelUpApis() {
    }

    @NonNull
    public static AppConstantsApi appConstants(@NonNull final ApiDataSource dataSource) {
        // How the service is built, configured or reused is left entirely to the data source. A
        // new interface needs one more method of this same shape.
        return dataSource.create(AppConstantsApi.class);
    }

    @NonNull
    public static CampaignsApi campaigns(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(CampaignsApi.class);
    }

    @NonNull
    public static PaymentApi payments(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(PaymentApi.class);
    }

    @NonNull
    public static PurchasableRewardsApi purchasableRewards(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(PurchasableRewardsApi.class);
    }

    @NonNull
    public static UpsellApi upsells(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(UpsellApi.class);
    }

    @NonNull
    public static UserApi user(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(UserApi.class);
    }

    @NonNull
    public static UserAddressApi userAddresses(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(UserAddressApi.class);
    }
}
