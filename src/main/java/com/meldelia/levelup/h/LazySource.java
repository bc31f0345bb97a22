package com.meldelia.levelup.h;

import android.support.v4.a.e_2;

import g.l;

public final class LazySource<T> {
    final e_2<T> source;
    l<? super T> subscriber;
    /**
     * Forwards each loader result to the current subscriber; subscriber must be set before the
     * loader delivers.
     */
    final e_2.b_2<T> observer = new e_2.b_2<T>() {

        @Override // android.support.v4.a.e_2.b_2
        public final void c(T t) {
            LazySource.this.subscriber.c_(t);
        }
    };

    public LazySource(e_2<T> loaderManagerLoaderCompat) {
        this.source = loaderManagerLoaderCompat;
    }
}
