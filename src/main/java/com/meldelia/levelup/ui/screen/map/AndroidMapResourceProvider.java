/*
 * Turns a distance in meters into display text through DistanceFormatter.formatDefaultDistance,
 * using the context given at construction.
 */
package com.meldelia.levelup.ui.screen.map;

import android.content.Context;

import com.meldelia.levelup.ui.campaign.DistanceFormatter;

/**
 * Formats distances for the map in the app's default unit.
 */
public final class AndroidMapResourceProvider {
    private final Context context;

    public AndroidMapResourceProvider(Context context) {
        this.context = context;
    }

    /**
     * @param distance the distance in meters
     * @return the distance as display text
     */
    public final String format(float distance) {
        return DistanceFormatter.formatDefaultDistance(context, distance);
    }
}
