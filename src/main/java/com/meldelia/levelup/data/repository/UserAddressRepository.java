/*
 * Gives two ways to reach user addresses. loadUserAddresses reads the stored address list through
 * UserAddressListLoader wrapped by LifecycleObservable.bind. The public userAddressApi, built once
 * from the data source, serves network calls.
 */
package com.meldelia.levelup.data.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.UserAddressApi;
import com.meldelia.levelup.h.LifecycleObservable;
import com.meldelia.levelup.ui.loader.UserAddressListLoader;

import rx.Observable;

import java.util.List;

public class UserAddressRepository {

    private final Context context;

    @NonNull
    public final UserAddressApi userAddressApi;

    public UserAddressRepository(final Context context, final ApiDataSource dataSource) {
        // Stored as the application context so the repository does not keep the caller's context,
        // possibly an Activity, alive.
        this.context = context.getApplicationContext();
        final UserAddressApi userAddressApi = LevelUpApis.userAddresses(dataSource);
        this.userAddressApi = userAddressApi;
    }

    @NonNull
    public final Observable<List<UserAddress>> loadUserAddresses() {
        return LifecycleObservable.bind(
                new UserAddressListLoader(context)
        );
    }
}
