package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest (Play services need their app on a device): how often
 * and how precisely the fused location client stand-in asks Android's LocationManager for updates.
 */
public final class LocationRequest {

    /** Asks for the most precise locations (the GPS provider). */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000L;
    int priority = 102;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(final long millis) {
        interval = millis;
        return this;
    }

    /** LocationManager paces updates by the interval alone, so this bound is not passed on. */
    public LocationRequest setFastestInterval(final long millis) {
        return this;
    }

    public LocationRequest setPriority(final int priority) {
        this.priority = priority;
        return this;
    }
}
