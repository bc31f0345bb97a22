/*
 * Converts an error from a loyalty fetch into the LoadResult that fromThrowable builds, so
 * onErrorReturn replaces the error with a value.
 */
package com.meldelia.levelup.loaders;

final class ErrorWrapper<T, R> implements rx.functions.Func1<Throwable, LoadResult> {
    public static final ErrorWrapper INSTANCE = new ErrorWrapper<>();

    ErrorWrapper() {
    }

    @Override
    public final LoadResult call(Throwable throwable) {
        LoadResult.Companion companion = LoadResult.Companion;
        return LoadResult.Companion.fromThrowable(throwable);
    }
}
