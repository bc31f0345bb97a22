package com.meldelia.levelup.h;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import rx.Subscriber;

/**
 * Subscriber that ignores completion and values and only forwards errors to the crash reporter.
 */
public class LoggingSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    // Errors are only reported once the crash reporter has been initialized.
    @Override
    public void onError(Throwable th) {
        // Without this check, logging before the crash reporter is set up would fail or be lost.
        if (Fabric.isInitialized()) {
            Crashlytics.logException(th);
        }
    }

    @Override
    public void onNext(T t) {
    }
}
