/*
 * Enumerates the two travel modes, each bound to the one-letter flag that a directions link
 * carries.
 */
package com.meldelia.levelup.maps;

/**
 * How to travel to a location, with the flag a directions link gives for it.
 */
public enum DirectionMode {
    DRIVING("d"),
    WALKING("w");

    /**
     * The value of a directions link's dirflg parameter.
     */
    public final String urlFlag;

    DirectionMode(final String urlFlag) {
        this.urlFlag = urlFlag;
    }
}
