package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' CameraPosition (Play services need their app on a device): where the
 * map's camera points and how far it is zoomed.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(final LatLng target, final float zoom) {
        return new CameraPosition(target, zoom);
    }
}
