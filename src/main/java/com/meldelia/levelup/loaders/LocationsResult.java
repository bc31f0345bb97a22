/*
 * A closed result type for a merchant location fetch: the private constructor lets only the nested
 * Success and PermissionDenied classes extend it. Success carries a non-null list and compares by
 * that list's value. PermissionDenied has a single shared INSTANCE.
 */
package com.meldelia.levelup.loaders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.LocationList;

/** Represents a fetch of merchant locations. */
public abstract class LocationsResult {
    private LocationsResult() {
        // Private constructor to disable subclassing.
    }

    /** The fetch succeeded. */
    public static final class Success extends LocationsResult {

        private final LocationList mLocations;

        /** Creates a valid result containing {@code locations}. */
        public Success(final LocationList locations) {
            Intrinsics.checkParameterIsNotNull(locations, "locations");
            mLocations = locations;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            // Two Success results are equal whenever their lists are equal, even if they are
            // different objects; hashCode uses only the list, so it agrees with this.
            if (other instanceof Success) {
                final Success that = (Success) other;
                return Intrinsics.areEqual(mLocations, that.mLocations);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            final LocationList l = mLocations;
            return l != null ? l.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "Success(locations=" + mLocations + ')';
        }
    }

    /** Location use permission denied. */
    public static final class PermissionDenied extends LocationsResult {

        /**
         * A private constructor keeps INSTANCE as the only PermissionDenied. No equals is
         * overridden, so equality is identity, and callers compare against INSTANCE.
         */
        private PermissionDenied() {
            super();
        }

        public static final PermissionDenied INSTANCE = new PermissionDenied();
    }
}
