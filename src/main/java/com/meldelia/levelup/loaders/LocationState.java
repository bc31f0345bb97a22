/*
 * States a location request can be in: LoadingState, a shared singleton with no data, or
 * LocationSuccessState, which holds an Android Location. The private constructor keeps all
 * subclasses nested here. LocationSuccessState compares and hashes by its Location, so its
 * equality follows Location's own equals.
 */
package com.meldelia.levelup.loaders;

import android.location.Location;
import android.support.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Define possible states for the location.
 */
public abstract class LocationState {
    public static final StateFactory factory = new StateFactory();

    /**
     * Private, so only the nested classes can extend it.
     */
    private LocationState() {
    }

    public static final class StateFactory {
        private StateFactory() {
        }
    }

    public static final class LoadingState extends LocationState {
        /**
         * The only instance. LoadingState does not override equals, so it compares by identity,
         * which is correct only because this single instance is the one always used.
         */
        public static final LoadingState INSTANCE = new LoadingState();

        private LoadingState() {
        }
    }

    public static final class LocationSuccessState extends LocationState {
        @NonNull
        public final Location location;

        public LocationSuccessState(@NonNull Location location) {
            this.location = location;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                // Equal only to another LocationSuccessState whose Location is equal by
                // Intrinsics.areEqual.
                if (!(obj instanceof LocationSuccessState) || !Intrinsics.areEqual(location, ((LocationSuccessState) obj).location)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            if (location != null) {
                return location.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "Success(location=" + location + ")";
        }
    }
}
