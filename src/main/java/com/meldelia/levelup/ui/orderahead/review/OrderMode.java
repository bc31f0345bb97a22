/*
 * Chosen from LaunchSource; anything but ORDER_AHEAD, null included, becomes HOME.
 */
package com.meldelia.levelup.ui.orderahead.review;

/**
 * The kind of order the processing screen is placing, from the screen it was started from.
 */
public enum OrderMode {
    HOME,
    ORDER_AHEAD
}
