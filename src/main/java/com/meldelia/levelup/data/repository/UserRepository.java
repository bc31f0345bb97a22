/*
 * Reads and writes the current user along two paths: local storage through UserLoader and
 * UserContract, and the server through UserApi. loadUser and saveUser work on the stored copy.
 * fetchUser and updateUser work on the server, and RxInterop converts their results to RxJava 1
 * Observables. Storing a fetched user locally takes a separate saveUser call.
 */
package com.meldelia.levelup.data.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.UserApi;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.h.LifecycleObservable;
import com.meldelia.levelup.i.RxInterop;
import com.meldelia.levelup.ui.loader.UserLoader;

import rx.Observable;

import java.util.concurrent.Callable;

public class UserRepository {

    @NonNull
    private final Context context;

    @NonNull
    private final UserApi userApi;

    public UserRepository(@NonNull final Context context, @NonNull final ApiDataSource dataSource) {
        final Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        final UserApi userApi = LevelUpApis.user(dataSource);
        this.userApi = userApi;
    }

    /**
     * Static accessor for the application context held by the given repository.
     */
    @NonNull
    public static final Context getContext(UserRepository repository) {
        return repository.context;
    }

    @NonNull
    public final Observable<User> loadUser() {
        return LifecycleObservable.bind(new UserLoader(context));
    }

    @NonNull
    public final Observable<User> fetchUser() {
        return RxInterop.toV1Observable(userApi.user());
    }

    @NonNull
    public final Observable<User> saveUser(final User user) {
        // The write is deferred until subscription and repeats on each subscription. It matches
        // the stored row on the id column and emits the same user it was given. An exception
        // thrown by the write reaches the subscriber as onError.
        final Observable<User> observable = Observable.fromCallable(new Callable<User>() {
            @Override
            public final User call() {
                ContentValuesUtils.insertOrUpdate(context, UserContract.getContentUri(context),
                        UserContract.toContentValues(user), "id");
                return user;
            }
        });
        return observable;
    }

    @NonNull
    public final Observable<User> updateUser(User user) {
        return RxInterop.toV1Observable(userApi.update(user));
    }
}
