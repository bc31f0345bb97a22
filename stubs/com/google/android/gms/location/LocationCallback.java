package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationCallback (Play services need their app on a device): receives
 * the locations the fused location client stand-in reports.
 */
public class LocationCallback {

    /** Called with each new location result. */
    public void onLocationResult(final LocationResult result) {
    }
}
