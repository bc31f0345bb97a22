package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' LatLngBounds (Play services need their app on a device): a box from
 * its south-west to its north-east corner; a south-west longitude east of the north-east one
 * means the box crosses the 180th meridian.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(final LatLng southwest, final LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
