/*
 * The RxJava 1 twin of ObservableExtensions.onErrorReturnWith: it wraps a Kotlin function in a
 * Func1 so Java callers can supply an Observable's fallback value.
 */
package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import rx.Observable;
import rx.functions.Func1;

/**
 * Error handling for API results on RxJava 1 streams.
 */
public final class ResultHelper {

    private ResultHelper() {
    }

    /**
     * @return the source, with an error turned into the value the mapper makes of it
     */
    @NonNull
    public static <T> Observable<T> onErrorReturn(@NonNull final Observable<T> source,
            @NonNull final Function1<? super Throwable, ? extends T> mapper) {
        return source.onErrorReturn(new Func1<Throwable, T>() {
            @Override
            public T call(final Throwable throwable) {
                // Items emitted before the error still pass through. The mapped value is emitted
                // last, and the stream then completes instead of failing.
                return mapper.invoke(throwable);
            }
        });
    }
}
