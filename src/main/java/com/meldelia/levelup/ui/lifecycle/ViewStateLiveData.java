package com.meldelia.levelup.ui.lifecycle;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * State represents the period from initialization up until the lifecycle owner
 * is tagged {@code DESTROYED}. This means that the entire state of the
 * wrapped stream will be emitted to new observers.
 */
public final class ViewStateLiveData<T> extends LiveData<T> {

    @NonNull
    private final EventSubscriber<T> subscriber;

    public ViewStateLiveData(@NonNull Observable<T> viewState) {
        super();
        subscriber = new EventSubscriber<>(viewState, value -> {
            // postValue lets the stream emit from any thread.
            postValue(value);
            return Unit.INSTANCE;
        });
    }

    /**
     * Emits the current state of the wrapped stream to the {@code observer}.
     */
    @MainThread
    @Override
    public final void observe(@NonNull LifecycleOwner owner,
                              @NonNull Observer<T> observer) {
        // Unlike ViewEventLiveData, every observer gets the latest value, including the one held
        // when it starts observing.
        super.observe(owner, observer);
        subscriber.subscribe(owner);
    }

    /**
     * Convenience builder for passing Kotlin lambdas instead of implementing
     * Java's {@link Observer} interface.
     */
    @MainThread
    public final void observe(@NonNull LifecycleOwner owner,
                              @NonNull Function1<? super T, Unit> observer) {
        observe(owner, new ViewStateObserver<>(observer));
    }
}
