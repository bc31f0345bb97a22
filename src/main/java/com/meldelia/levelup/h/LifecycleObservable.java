/*
 * Turns a Loader into a shared RxJava 1 Observable whose results arrive on the Android main
 * thread. The static bind delegates to the current Transformer. The default one wires a new
 * LazySource to SubscribeAction and TerminateAction, so loading starts with the first subscriber
 * and stops once the last one unsubscribes.
 */
package com.meldelia.levelup.h;

import android.support.v4.content.Loader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;

public final class LifecycleObservable {
    private static volatile Transformer sTransformer = new DefaultTransformer();

    interface Transformer {
        <T> Observable<T> bind(Loader<T> loaderManagerLoaderCompat);
    }

    static final class DefaultTransformer implements Transformer {
        DefaultTransformer() {
        }

        @Override // com.meldelia.levelup.h.LifecycleObservable.Transformer
        public final <T> Observable<T> bind(final Loader<T> loaderManagerLoaderCompat) {
            LazySource lazySource = new LazySource(loaderManagerLoaderCompat);
            Observable observable = Observable.create(new SubscribeAction(lazySource));
            TerminateAction terminateAction = new TerminateAction(lazySource);
            // publish().refCount() runs SubscribeAction once, for the first subscriber, and later
            // subscribers share that one loader subscription. When the count drops to zero,
            // doOnUnsubscribe runs TerminateAction. Each bind call makes its own LazySource, so
            // two calls on one loader register two listeners.
            ConnectableObservable connectable = observable.doOnUnsubscribe(terminateAction).publish();
            // Moves delivery to the main thread whatever thread the loader completes on.
            return connectable.refCount().observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static <T> Observable<T> bind(Loader<T> loaderManagerLoaderCompat) {
        return sTransformer.bind(loaderManagerLoaderCompat);
    }
}
