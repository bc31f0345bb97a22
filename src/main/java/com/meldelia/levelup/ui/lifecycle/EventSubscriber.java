package com.meldelia.levelup.ui.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventSubscriber<T> {
    @NonNull
    private final Observable<T> source;

    @NonNull
    @SuppressWarnings("WeakerAccess")
    final Function1<T, Unit> onNext;

    @Nullable
    Disposable disposable;

    @SuppressWarnings("unchecked")
    public EventSubscriber(@NonNull Observable<T> source,
                      @NonNull Function1<? super T, Unit> onNext) {
        this.source = source;
        this.onNext = (Function1<T, Unit>) onNext;
    }

    /**
     * Subscribes to the wrapped stream when `owner` is not `DESTROYED`.
     *
     * @param owner The lifecycle owner.
     */
    @MainThread
    @SuppressWarnings("unchecked")
    public final void subscribe(@NonNull LifecycleOwner owner) {
        final Lifecycle lifecycle = owner.getLifecycle();
        // A destroyed owner never gets a subscription, or the destroy callback would never fire to
        // dispose it.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Don't re-subscribe if we're already listening to the stream
        if (disposable == null) {
            // The single subscription is shared by every owner that calls subscribe.
            disposable = source.subscribe((Consumer<T>) value -> onNext.invoke(value));
        }

        // Dispose and remove reference to `disposable` once the
        // lifecycle owner is being destroyed, unless it is only
        // changing configurations.
        LifecycleObserversKt.observeDestroy(owner,
            isChangingConfigurations -> {
                // On a configuration change the subscription is kept so the stream survives the
                // recreated screen; only a real destroy disposes it.
                if (Boolean.FALSE.equals(isChangingConfigurations)) {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    // Clearing the reference lets a later subscribe start a new subscription.
                    disposable = null;
                }
                return Unit.INSTANCE;
            });
    }
}
