package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' MarkerOptions (Play services need their app on a device): where a new
 * marker goes and how it looks.
 */
public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(final LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(final BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
