/*
 * Holds the process-wide SchedulerProvider, created at class load and returned by getProvider.
 */
package com.meldelia.levelup.h;

public final class Schedulers {
    private static SchedulerProvider sProvider = new DefaultSchedulerProvider();

    public static SchedulerProvider getProvider() {
        return sProvider;
    }
}
