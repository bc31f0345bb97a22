package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Play services' CameraUpdate (Play services need their app on a device): a camera
 * move, to a point and zoom or onto bounds.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;

    CameraUpdate(final LatLng target, final Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this move; a move onto bounds centres them and keeps the zoom. */
    CameraPosition apply(final CameraPosition current) {
        return CameraPosition.fromLatLngZoom(target, zoom != null ? zoom : current.zoom);
    }

    static LatLng centerOf(final LatLngBounds bounds) {
        double longitude = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
        // Bounds that cross the 180th meridian have their centre on the other side of the globe.
        if (bounds.southwest.longitude > bounds.northeast.longitude) {
            longitude += longitude > 0 ? -180 : 180;
        }
        return new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2, longitude);
    }
}
