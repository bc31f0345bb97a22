package com.meldelia.levelup.loaders;

/**
 * Converts a stream error into a failed LoadResult; the single shared INSTANCE is used everywhere.
 */
final class ErrorWrapper<T, R> implements g.c.f_2<Throwable, LoadResult> {
    public static final ErrorWrapper INSTANCE = new ErrorWrapper<>();

    ErrorWrapper() {
    }

    @Override
    public final LoadResult a(Throwable throwable) {
        LoadResult.Companion companion = LoadResult.Companion;
        return LoadResult.Companion.fromThrowable(throwable);
    }
}
