/*
 * Converts RxJava 2 sources into RxJava 1 types through the RxJavaInterop library. Every argument
 * and every library result passes a Kotlin Intrinsics null check, which throws on null. A Single
 * is first turned into an RxJava 2 Observable and then goes through the private overload.
 */
package com.meldelia.levelup.i;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.BackpressureStrategy;
import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import rx.Completable;
import rx.Observable;

public final class RxInterop {
    public static final Completable toV1Completable(CompletableSource completableSource) {
        Intrinsics.checkParameterIsNotNull(completableSource, "receiver$0");
        Completable completable = RxJavaInterop.toV1Completable(completableSource);
        Intrinsics.checkExpressionValueIsNotNull(completable, "RxJavaInterop.toV1Completable(this)");
        return completable;
    }

    public static final <T> Observable<T> toV1Observable(Single<T> source) {
        Intrinsics.checkParameterIsNotNull(source, "receiver$0");
        io.reactivex.Observable<T> observable = source.toObservable();
        Intrinsics.checkExpressionValueIsNotNull(observable, "toObservable()");
        // The cast selects the private ObservableSource overload.
        return toV1Observable((ObservableSource) observable);
    }

    private static final Observable toV1Observable(ObservableSource source) {
        // An RxJava 1 Observable needs a backpressure strategy. BUFFER holds items the downstream
        // has not yet requested instead of dropping them, and a Single emits at most one item.
        BackpressureStrategy strategy = BackpressureStrategy.BUFFER;
        Intrinsics.checkParameterIsNotNull(source, "receiver$0");
        Intrinsics.checkParameterIsNotNull(strategy, "strategy");
        Observable observable = RxJavaInterop.toV1Observable(source, strategy);
        Intrinsics.checkExpressionValueIsNotNull(observable, "RxJavaInterop.toV1Observable(this, strategy)");
        return observable;
    }
}
