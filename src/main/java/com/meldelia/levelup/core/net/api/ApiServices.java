/*
 * Creates the location, menu and suggested-order services by calling the given ApiDataSource's
 * create, so their replies go through that source's interceptor and converters.
 */
package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;

/**
 * The API services of ordering: locations, menus and suggested orders.
 */
public final class ApiServices {

    private ApiServices() {
    }

    @NonNull
    public static LocationApi locationApi(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(LocationApi.class);
    }

    @NonNull
    public static MenuApi menuApi(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(MenuApi.class);
    }

    @NonNull
    public static SuggestedOrderApi suggestedOrderApi(@NonNull final ApiDataSource dataSource) {
        return dataSource.create(SuggestedOrderApi.class);
    }
}
