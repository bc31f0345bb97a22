package com.meldelia.levelup.h;

import g.i_2;

/**
 * Lets callers swap thread pools behind one interface, for example in tests.
 */
public interface SchedulerProvider {
    i_2 getBackgroundScheduler();

    i_2 getComputationScheduler();

    i_2 getMainScheduler();

    i_2 getIoScheduler();
}
