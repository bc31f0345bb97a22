/*
 * Wraps a function as a LiveData Observer so ViewStateLiveData can take lambdas, handing each
 * non-null change straight to it.
 */
package com.meldelia.levelup.ui.lifecycle;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Convenience class for passing a lambda to {@link ViewStateLiveData#observe(LifecycleOwner, Function1)}.
 */
final class ViewStateObserver<T> implements Observer<T> {

    @NonNull
    private final Function1 observer;

    ViewStateObserver(@NonNull Function1<? super T, Unit> observer) {
        this.observer = observer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(T t) {
        // Null changes throw NullPointerException rather than reaching the function.
        if (t == null) {
            throw new NullPointerException();
        }
        observer.invoke(t);
    }
}
