/*
 * Wraps a list diff in an Rx Observable. It holds an old list, a new list and a scheduler source.
 * On subscription it runs DiffUtil over them through DiffCallback on the IO scheduler and delivers
 * the single DiffResult on the main scheduler. ListAdapter.updateItems is the caller shown here.
 */
package com.meldelia.levelup.ui.screen.mvvm.viewholder;

import com.meldelia.levelup.h.SchedulerProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DiffCalculator {

    private final List<DiffItem> oldItems;

    private final List<DiffItem> newItems;

    private final SchedulerProvider schedulers;

    /**
     * All three arguments are rejected when null. The lists are stored as given, with no copy, so
     * any change made to them before subscription shows up in the diff.
     */
    public DiffCalculator(final List<? extends DiffItem> oldItems,
                          final List<? extends DiffItem> newItems,
                          final SchedulerProvider schedulers) {
        super();
        Intrinsics.checkParameterIsNotNull(oldItems, "oldItems");
        Intrinsics.checkParameterIsNotNull(newItems, "newItems");
        Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");
        // The cast only drops the wildcard; both lists are only read here.
        this.oldItems = (List<DiffItem>) oldItems;
        this.newItems = (List<DiffItem>) newItems;
        this.schedulers = schedulers;
    }

    /**
     * Calculates the diff between the old and new items on the IO scheduler
     * and delivers it on the main scheduler.
     */
    public final rx.Observable<android.support.v7.util.DiffUtil.DiffResult>
            calculateDiff() {
        // The diff is computed lazily on subscription, so the IO
        // scheduler takes that work.
        final rx.Observable diffObservable =
                rx.Observable.defer(new rx.functions.Func0<rx.Observable<android.support.v7.util.DiffUtil.DiffResult>>() {
                    @Override
                    public rx.Observable<android.support.v7.util.DiffUtil.DiffResult> call() {
                        // Because this runs inside defer, the diff is computed on each
                        // subscription, on the thread subscribeOn picks, so each subscriber pays
                        // for its own diff.
                        return rx.Observable.just(android.support.v7.util.DiffUtil.calculateDiff((android.support.v7.util.DiffUtil.Callback) new DiffCallback(oldItems, newItems)));
                    }
                })
                        .subscribeOn(schedulers.getIoScheduler())
                        .observeOn(schedulers.getMainScheduler());
        // Throws if the built chain is null; the string only labels that failure.
        Intrinsics.checkExpressionValueIsNotNull(diffObservable, "Observable.just(DiffUtil\u2026(schedulers.mainThread())");
        return diffObservable;
    }
}
