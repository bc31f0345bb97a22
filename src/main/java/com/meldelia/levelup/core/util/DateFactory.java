/*
 * Returns the current time as a new Date on each call, so every time read goes through one static
 * method.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * Makes dates.
 */
public final class DateFactory {

    /**
     * @return the current time
     */
    @NonNull
    public static Date now() {
        return new Date();
    }

    private DateFactory() {
    }
}
