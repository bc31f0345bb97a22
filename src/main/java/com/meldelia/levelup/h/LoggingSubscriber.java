package com.meldelia.levelup.h;

import com.crashlytics.android.Crashlytics;

import g.l;

/**
 * Subscriber that ignores completion and values and only forwards errors to the crash reporter.
 */
public class LoggingSubscriber<T> extends l<T> {
    @Override
    public void y_() {
    }

    // Errors are only reported once the crash reporter has been initialized.
    @Override
    public void a(Throwable th) {
        // Without this check, logging before the crash reporter is set up would fail or be lost.
        if (io.a.a.a.c_2.c()) {
            Crashlytics.logException(th);
        }
    }

    @Override
    public void c_(T t) {
    }
}
