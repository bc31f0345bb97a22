/*
 * Loads the session's access token through SessionContract. The base loader observes the session
 * content URI, so any change to the session triggers a reload.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.storage.provider.SessionContract;

/**
 * Loads the current session's access token, or null when no one is logged in.
 */
public final class AccessTokenLoader extends ProviderLoader<AccessToken> {

    public AccessTokenLoader(@NonNull final Context context) {
        super(context, SessionContract.getContentUri(context));
    }

    @Override
    public AccessToken loadInBackground() {
        return SessionContract.getSession(getContext());
    }
}
