/*
 * Answers permission queries against the Android context it was built with, kept as given rather
 * than as the application context.
 */
package com.meldelia.levelup.data.repository;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class ContextPermissionChecker implements PermissionChecker {

    private final Context context;

    public ContextPermissionChecker(final Context context) {
        this.context = context;
    }

    @Override
    public final boolean hasPermission(String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result yields false.
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }
}
