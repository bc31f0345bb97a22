/*
 * Equality compares the raw id. hashCode folds its high 32 bits into the low ones, as
 * Long.hashCode does.
 */
package com.meldelia.levelup.di;

/**
 * Parameter class for location identifiers
 */
public final class LocationIdParameter {
    long locationId;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof LocationIdParameter) {
            LocationIdParameter other = (LocationIdParameter) o;
            return locationId == other.locationId;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: 1L << 32 gives 0x1_0000_0001, which truncates to 1, and -1 gives 0.
        return (int) (locationId ^ (locationId >>> 32));
    }

    @Override
    public final String toString() {
        return "LocationIdParameter(id=" + locationId + ")";
    }
}
