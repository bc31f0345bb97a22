package com.meldelia.levelup.h;

import g.i_2;

public final class DefaultSchedulerProvider implements SchedulerProvider {
    /**
     * Background work uses the same scheduler as I/O, so both return the same pool.
     */
    @Override // com.meldelia.levelup.h.SchedulerProvider
    public final i_2 getBackgroundScheduler() {
        return g.h.a_2.b();
    }

    @Override // com.meldelia.levelup.h.SchedulerProvider
    public final i_2 getComputationScheduler() {
        return g.h.a_2.c();
    }

    @Override // com.meldelia.levelup.h.SchedulerProvider
    public final i_2 getIoScheduler() {
        return g.h.a_2.b();
    }

    @Override // com.meldelia.levelup.h.SchedulerProvider
    public final i_2 getMainScheduler() {
        // Main-thread scheduler, used to deliver results to UI code.
        return g.a.b.a_2.a();
    }
}
