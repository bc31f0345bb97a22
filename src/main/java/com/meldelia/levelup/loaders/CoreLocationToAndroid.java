/*
 * Copies only latitude and longitude from a core model location into a new Android Location with
 * an empty provider name, so altitude, accuracy and time stay unset. The constructor is private,
 * so the static instance is the only object, and it is shared wherever the conversion is needed.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.Location;

/** Converts locations from {@link Location} to {@link android.location.Location}. */
/* package */ final class CoreLocationToAndroid implements rx.functions.Func1<Location, android.location.Location> {

    @Override
    public final android.location.Location call(final Location pCoreLocation) {
        android.location.Location location = new android.location.Location("");
        location.setLatitude(pCoreLocation.getLatitude());
        location.setLongitude(pCoreLocation.getLongitude());
        return location;
    }

    static final rx.functions.Func1<Location, android.location.Location> instance = new CoreLocationToAndroid();

    // Suppress default constructor for noninstantiability
    private CoreLocationToAndroid() {}
}
