package com.meldelia.levelup.data.repository;

import android.content.Context;

/**
 * Checks permissions against the given Context.
 */
public final class ContextPermissionChecker implements PermissionChecker {

    private final Context context;

    public ContextPermissionChecker(final Context context) {
        this.context = context;
    }

    @Override
    public final boolean hasPermission(String permission) {
        // A result of 0 means the permission is granted.
        return android.support.v4.a.c_2.a(context, permission) == 0;
    }
}
