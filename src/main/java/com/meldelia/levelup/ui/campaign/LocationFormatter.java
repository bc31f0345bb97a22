/*
 * Builds the one-line label of a location from its name and, when present, its street address.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.R;

/**
 * Formats a location as one line for the user: its name, then its street address if it has one.
 */
public final class LocationFormatter {

    @NonNull
    public static String format(@NonNull final Location location, @NonNull final Context context) {
        // A null or empty street address counts as none.
        if (TextUtils.isEmpty(location.getStreetAddress())) {
            // String.valueOf makes the result a String, as the non-null return requires.
            return String.valueOf(location.getName());
        }
        // The resource string decides how the name and the address are joined.
        return context.getString(R.string.levelup_location_name_and_address, location.getName(),
                location.getStreetAddress());
    }

    private LocationFormatter() {
    }
}
