/*
 * Maps each SchedulerProvider role onto an RxJava 1 or RxAndroid scheduler. It holds no state, so
 * every call just returns the library's shared scheduler for that role.
 */
package com.meldelia.levelup.h;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class DefaultSchedulerProvider implements SchedulerProvider {
    @Override // com.meldelia.levelup.h.SchedulerProvider
    public final Scheduler getBackgroundScheduler() {
        // Returns the same io() scheduler as getIoScheduler, so background work and I/O work share
        // one thread pool.
        return rx.schedulers.Schedulers.io();
    }

    @Override // com.meldelia.levelup.h.SchedulerProvider
    public final Scheduler getComputationScheduler() {
        return rx.schedulers.Schedulers.computation();
    }

    @Override // com.meldelia.levelup.h.SchedulerProvider
    public final Scheduler getIoScheduler() {
        return rx.schedulers.Schedulers.io();
    }

    @Override // com.meldelia.levelup.h.SchedulerProvider
    public final Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
