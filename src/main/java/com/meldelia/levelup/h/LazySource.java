/*
 * Holds the state that a Loader and one RxJava subscriber share: the observer listener forwards
 * each completed load to whichever subscriber is stored at that moment.
 */
package com.meldelia.levelup.h;

import android.support.v4.content.Loader;

import rx.Subscriber;

public final class LazySource<T> {
    final Loader<T> source;
    Subscriber<? super T> subscriber;
    /**
     * This listener reads subscriber when a load completes, so subscriber has to be set before the
     * listener is registered and may be cleared only after it is unregistered.
     */
    final Loader.OnLoadCompleteListener<T> observer = new Loader.OnLoadCompleteListener<T>() {

        @Override // android.support.v4.content.Loader.OnLoadCompleteListener
        public final void onLoadComplete(Loader<T> loader, T t) {
            LazySource.this.subscriber.onNext(t);
        }
    };

    public LazySource(Loader<T> loaderManagerLoaderCompat) {
        this.source = loaderManagerLoaderCompat;
    }
}
