/*
 * Reads the app id from an integer resource and widens it to a long for callers.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;

import com.meldelia.levelup.ui.ResourceIds;

public final class AppIdProvider {
    public static long getAppId(Context context) {
        return (long) context.getResources().getInteger(ResourceIds.IntegerIds.levelup_app_id);
    }
}
