package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Tasks (Play services need their app on a device): makes the finished
 * tasks the other stand-ins answer with.
 */
public final class Tasks {

    private Tasks() {
    }

    /** A task already completed with the given result. */
    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Task<>(result);
    }
}
