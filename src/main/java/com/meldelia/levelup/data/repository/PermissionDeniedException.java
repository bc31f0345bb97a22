/*
 * Unchecked exception thrown by PermissionRequirements.checkPermissions when a required permission
 * is missing. It also holds a shared ConstructorMarker instance that has no fields.
 */
package com.meldelia.levelup.data.repository;

public final class PermissionDeniedException extends RuntimeException {

    private static final long serialVersionUID = -8207266738095127043L;

    public static final ConstructorMarker marker = new ConstructorMarker((byte)0);

    public static final class ConstructorMarker {
        private ConstructorMarker(){}

        public ConstructorMarker(byte b) {
            this();
        }
    }
}
