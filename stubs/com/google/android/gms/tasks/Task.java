package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task (Play services need their app on a device): a task that is
 * already finished with its result, so a listener added to it is called back at once.
 */
public class Task<TResult> {

    private final TResult result;

    Task(final TResult result) {
        this.result = result;
    }

    /** Always true: the task finished with its result. */
    public boolean isSuccessful() {
        return true;
    }

    /** Always null: the task did not fail. */
    public Exception getException() {
        return null;
    }

    /** The result the task finished with. */
    public TResult getResult() {
        return result;
    }

    /** Calls the listener at once, since the task is already complete. */
    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
