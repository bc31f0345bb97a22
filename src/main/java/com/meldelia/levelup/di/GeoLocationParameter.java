/*
 * Value wrapper around an Android Location. Two wrappers are equal when both locations are null or
 * Location.equals holds, and a null location hashes to 0. Only code in this package can set the
 * field.
 */
package com.meldelia.levelup.di;

import android.location.Location;

public final class GeoLocationParameter {
    Location geoLocation;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof GeoLocationParameter) {
            GeoLocationParameter other = (GeoLocationParameter) o;
            return geoLocation == null
                    ? other.geoLocation == null
                    : geoLocation.equals(other.geoLocation);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return geoLocation != null ? geoLocation.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "GeoLocationParameter(geoLocation=" + geoLocation + ")";
    }
}
