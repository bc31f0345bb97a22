/*
 * Supplies the access token stored through SessionContract, read anew on every call, so a request
 * gets the token the session holds when its headers are built.
 */
package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.SessionContract;

/**
 * Gives the access token of the session the app stored.
 */
public class DefaultJsonConverter implements JsonConverter {

    @Nullable
    @Override
    public String getAccessToken(@NonNull final Context context) {
        return SessionContract.getAccessToken(context);
    }
}
