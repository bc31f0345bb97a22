/*
 * Lets callers ask for a scheduler by role instead of naming one directly.
 */
package com.meldelia.levelup.h;

import rx.Scheduler;

public interface SchedulerProvider {
    Scheduler getBackgroundScheduler();

    Scheduler getComputationScheduler();

    Scheduler getMainScheduler();

    Scheduler getIoScheduler();
}
