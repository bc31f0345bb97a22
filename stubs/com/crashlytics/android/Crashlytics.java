package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporter (not served): it writes what it is handed to the log.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /**
     * Logs a caught exception.
     */
    public static void logException(final Throwable throwable) {
        Log.w(TAG, "Logged exception", throwable);
    }

    /**
     * Logs the id of the user that later reports are about.
     */
    public static void setUserIdentifier(final String identifier) {
        Log.i(TAG, "User " + identifier);
    }
}
