package com.meldelia.levelup.ui.screen.mvvm.viewholder;

import com.meldelia.levelup.h.SchedulerProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DiffCalculator {

    private final List<DiffItem> oldItems;

    private final List<DiffItem> newItems;

    private final SchedulerProvider schedulers;

    public DiffCalculator(final List<? extends DiffItem> oldItems,
                          final List<? extends DiffItem> newItems,
                          final SchedulerProvider schedulers) {
        super();
        Intrinsics.checkParameterIsNotNull(oldItems, "oldItems");
        Intrinsics.checkParameterIsNotNull(newItems, "newItems");
        Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");
        this.oldItems = (List<DiffItem>) oldItems;
        this.newItems = (List<DiffItem>) newItems;
        this.schedulers = schedulers;
    }

    /**
     * Calculates the diff between the old and new items on the IO scheduler
     * and delivers it on the main scheduler.
     */
    public final g.f_2<android.support.v7.g.c_2.b_2>
            calculateDiff() {
        // The diff is computed eagerly on the calling thread, before subscribeOn runs, so the IO
        // scheduler does not take that work.
        final g.f_2 diffObservable =
                g.f_2.b(android.support.v7.g.c_2.a((android.support.v7.g.c_2.a_2) new DiffCallback(oldItems, newItems)))
                        .b(schedulers.getIoScheduler())
                        .a(schedulers.getMainScheduler());
        Intrinsics.checkExpressionValueIsNotNull(diffObservable, "Observable.just(DiffUtil\u2026(schedulers.mainThread())");
        return diffObservable;
    }
}
