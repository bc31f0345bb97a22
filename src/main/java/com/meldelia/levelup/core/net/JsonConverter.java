package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Gives a request the access token it is sent with.
 */
public interface JsonConverter {

    /**
     * @return the access token of the session, or null if no user is logged in
     */
    @Nullable
    String getAccessToken(@NonNull Context context);
}
