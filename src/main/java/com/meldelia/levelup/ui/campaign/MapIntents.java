/*
 * Builds map URIs: a geo URI that puts a label at a coordinate, and a Google Maps directions URL
 * for a destination and travel mode.
 */
package com.meldelia.levelup.ui.campaign;

import android.net.Uri;

import com.meldelia.levelup.maps.DirectionMode;

import java.util.Locale;

public final class MapIntents {
    private static final Uri BASE_GEO_URI = new Uri.Builder().scheme("geo").appendPath("0,0").build();

    public static Uri buildLabelledGeoUri(double latitude, double longitude, String str) {
        if (str == null) {
            str = "";
        }
        return BASE_GEO_URI.buildUpon().appendQueryParameter("q", String.format(Locale.US, "%s@%f,%f", new Object[]{str, Double.valueOf(latitude), Double.valueOf(longitude)})).build();
    }

    public static Uri buildDirectionsUri(double latitude, double longitude, DirectionMode mode) {
        String str;
        DirectionMode walking = DirectionMode.WALKING;
        // A null mode falls back to walking, whereas buildDrivingDirectionsUri and
        // DirectionModeProvider default to driving.
        if (mode != null) {
            str = mode.urlFlag;
        } else {
            str = walking.urlFlag;
        }
        return Uri.parse(String.format(Locale.US, "http://maps.google.com/maps?daddr=%f,%f&dirflg=%s", new Object[]{Double.valueOf(latitude), Double.valueOf(longitude), str}));
    }

    public static Uri buildDrivingDirectionsUri(double latitude, double longitude) {
        return buildDirectionsUri(latitude, longitude, DirectionMode.DRIVING);
    }
}
