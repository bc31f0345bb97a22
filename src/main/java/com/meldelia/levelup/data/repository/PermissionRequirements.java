/*
 * Verifies that every permission in a list is granted by a PermissionChecker, and throws
 * PermissionDeniedException otherwise.
 */
package com.meldelia.levelup.data.repository;

import com.meldelia.levelup.data.storage.SystemPermissionDao;

import java.util.List;

public class PermissionRequirements {

    private final PermissionChecker checker;
    private final SystemPermissionDao storage;
    public static final ConstructorMarker marker = new ConstructorMarker((byte)0);

    public PermissionRequirements(final PermissionChecker checker, final SystemPermissionDao storage) {
        this.checker = checker;
        this.storage = storage;
    }

    /**
     * Stops at the first missing permission, and an empty list passes. Example: with coarse
     * location granted and fine location denied, the loop breaks on fine and the method throws.
     * With both granted, it returns normally.
     */
    public static final void checkPermissions(PermissionChecker checker, List<String> permissions) {
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (!checker.hasPermission(permission)) {
                hasPermission = false;
                break;
            }
        }

        if (!hasPermission) {
            throw new PermissionDeniedException();
        }
    }


    public static final class ConstructorMarker {
        private ConstructorMarker(){}

        public ConstructorMarker(byte b) {
            this();
        }
    }
}
