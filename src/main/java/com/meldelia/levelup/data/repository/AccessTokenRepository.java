/*
 * Exposes the stored access token as an Observable by wrapping a new AccessTokenLoader with
 * LifecycleObservable.bind on each call.
 */
package com.meldelia.levelup.data.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.h.LifecycleObservable;
import com.meldelia.levelup.ui.loader.AccessTokenLoader;

import rx.Observable;

public class AccessTokenRepository {

    private final Context context;

    public AccessTokenRepository(final Context context) {
        // The application context is kept instead of the caller's, which may be a short-lived
        // Activity, so the repository does not hold that component alive.
        this.context = context.getApplicationContext();
    }

    @NonNull
    public final Observable<AccessToken> loadAccessToken() {
        return LifecycleObservable.bind(new AccessTokenLoader(context));
    }
}
