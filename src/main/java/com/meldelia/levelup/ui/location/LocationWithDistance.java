/*
 * Immutable pair of a location and a distance computed elsewhere; both fields are public final and
 * set only by the constructor.
 */
package com.meldelia.levelup.ui.location;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

/**
 * A stored location with its distance in metres from the device.
 */
public final class LocationWithDistance {
    @NonNull
    public final Location location;
    public final float distance;

    public LocationWithDistance(@NonNull final Location location, final float distance) {
        this.location = location;
        this.distance = distance;
    }
}
