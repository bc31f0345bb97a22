/*
 * Immutable wrapper around one location, exposed as a public final field so list code reads it
 * directly.
 */
package com.meldelia.levelup.ui.model;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

/**
 * A location as a row of a list shows it.
 */
public final class LocationItem {

    @NonNull
    public final Location location;

    public LocationItem(@NonNull final Location location) {
        this.location = location;
    }
}
