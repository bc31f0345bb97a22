package com.meldelia.levelup.ui.lifecycle;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Most events should only be consumed once by observers to prevent re-observed
 * events when resetting an observer which is why only the next value will
 * be emitted upon subscribing to the wrapped stream.
 */
public final class ViewEventLiveData<T> extends LiveData<T> {

    @NonNull
    private final EventSubscriber<T> subscriber;

    @NonNull
    private final AtomicBoolean pending = new AtomicBoolean(false);

    public ViewEventLiveData(@NonNull Observable<T> viewEvent) {
        super();
        subscriber = new EventSubscriber<>(viewEvent, value -> {
            // postValue hands the value to the main thread, where it ends in setValue and raises
            // the pending flag.
            postValue(value);
            return Unit.INSTANCE;
        });
    }

    /**
     * Emits only the next emitted event to `observer`.
     */
    @MainThread
    @Override
    public final void observe(@NonNull LifecycleOwner owner,
                              @NonNull final Observer<T> observer) {

        super.observe(owner, t -> {
            // Only the first delivery after setValue reaches the observer; the flag is cleared
            // atomically, so replays on re-observe or to a second observer are swallowed.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });

        // Subscribing again is harmless: EventSubscriber keeps a single subscription to the
        // stream.
        subscriber.subscribe(owner);
    }

    /**
     * @param value The value to be emitted to all observers.
     */
    @MainThread
    @Override
    public final void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}
