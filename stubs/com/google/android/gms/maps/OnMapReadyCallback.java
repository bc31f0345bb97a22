package com.google.android.gms.maps;

/**
 * Stand-in for Play services' OnMapReadyCallback (Play services need their app on a device): told
 * when the map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
