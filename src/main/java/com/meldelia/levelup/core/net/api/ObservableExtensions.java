/*
 * Lets Java code pass a Kotlin function as the error fallback of an RxJava 2 Single by wrapping it
 * in RxJava's own Function.
 */
package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Error handling for API streams.
 */
public final class ObservableExtensions {

    private ObservableExtensions() {
    }

    /**
     * @return the source, with an error turned into the value the mapper makes of it
     */
    @NonNull
    public static <T> Single<T> onErrorReturnWith(@NonNull final Single<T> source,
            @NonNull final Function1<? super Throwable, ? extends T> mapper) {
        return source.onErrorReturn(new Function<Throwable, T>() {
            @Override
            public T apply(final Throwable throwable) {
                // The mapper's value becomes the Single's success. RxJava 2 allows no null values,
                // so a null return ends in an error instead.
                return mapper.invoke(throwable);
            }
        });
    }
}
