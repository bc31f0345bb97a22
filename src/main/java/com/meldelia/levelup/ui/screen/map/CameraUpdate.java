/*
 * Immutable value: every field is public final and set only by the constructor, so one instance
 * can be stored and reused without copying.
 */
package com.meldelia.levelup.ui.screen.map;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move for the map: onto the bounds when there are any, else to the point and zoom.
 */
public final class CameraUpdate {
    public final double latitude;
    public final double longitude;
    public final LatLngBounds bounds;
    public final float bearing;
    public final float zoom;

    public CameraUpdate(double latitude, double longitude, LatLngBounds bounds, float bearing,
                        float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.bounds = bounds;
        this.bearing = bearing;
        this.zoom = zoom;
    }
}
