package com.google.android.gms.maps;

/**
 * Stand-in for Play services' UiSettings (Play services need their app on a device): the map's
 * controls, kept as flags.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(final boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
