package com.meldelia.levelup.loaders;

import android.support.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Build an observable once to support resubscribing and unsubscribing without another call to {@link #buildObservable()}.
 *
 * A base for {@link UseCase} objects that have observables that represent state.
 */
public abstract class SubscribableUseCase<T> implements UseCase<T> {

    /**
     * Built lazily on the first subscribe and kept afterwards, so resubscribing replays the cached
     * values instead of loading again.
     */
    @Nullable
    private Observable<T> observable;
    @Nullable
    private Subscription subscription;

    @Override
    public final void subscribe(final Subscriber<T> subscriber) {

        // Only one active subscription is allowed; call unsubscribe before subscribing again.
        if (subscription != null) {
            throw new IllegalStateException("Already subscribed to use case.");
        }

        // Compose with schedulers and cache the built observable.
        if (observable == null) {
            observable = buildObservable().compose(new Observable.Transformer() {
                        @Override
                        public final Object call(Object loadingObservable) {
                            // The load runs on the IO scheduler and results are delivered on the
                            // Android main thread.
                            return ((Observable) loadingObservable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        }
                    }).cache();
        }

        subscription = observable.subscribe(subscriber);
    }

    @Override
    public final void unsubscribe() {

        // Safe to call repeatedly or before subscribe; the cached observable is kept for the next
        // subscriber.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    protected abstract Observable<T> buildObservable();
}
