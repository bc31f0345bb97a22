package com.meldelia.levelup.i;

import b.a.a.a.d_2;

import kotlin.jvm.internal.Intrinsics;

import g.f_2;

import io.b.i_2;
import io.b.j;
import io.b.n;

public final class RxInterop {
    public static final g.b_2 toV1Completable(io.b.d_2 completableSource) {
        Intrinsics.checkParameterIsNotNull(completableSource, "receiver$0");
        // Rejects a null source before wrapping it.
        io.b.d.b.b_2.a(completableSource, "source is null");
        g.b_2 completable = g.b_2.a(new b.a.a.a.a_2(completableSource));
        Intrinsics.checkExpressionValueIsNotNull(completable, "RxJavaInterop.toV1Completable(this)");
        return completable;
    }

    /**
     * Converts through the newer observable form so a single conversion path handles backpressure.
     */
    public static final <T> f_2<T> toV1Observable(n<T> source) {
        Intrinsics.checkParameterIsNotNull(source, "receiver$0");
        i_2<T> observable = source.r_();
        Intrinsics.checkExpressionValueIsNotNull(observable, "toObservable()");
        return toV1Observable((j) observable);
    }

    private static final f_2 toV1Observable(j source) {
        // BUFFER keeps every item when the downstream requests slower than the source emits, at
        // the cost of memory.
        io.b.a_2 strategy = io.b.a_2.BUFFER;
        Intrinsics.checkParameterIsNotNull(source, "receiver$0");
        Intrinsics.checkParameterIsNotNull(strategy, "strategy");
        f_2 observable = d_2.a(source, strategy);
        Intrinsics.checkExpressionValueIsNotNull(observable, "RxJavaInterop.toV1Observable(this, strategy)");
        return observable;
    }
}
