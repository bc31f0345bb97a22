package com.meldelia.levelup.h;

import android.support.v4.a.e_2;

import g.d.a.aj;
import g.d.a.ar;
import g.d.a.v;
import g.f_2;

public final class LifecycleObservable {
    /**
     * Volatile so a replaced transformer is seen by every thread that calls bind.
     */
    private static volatile Transformer sTransformer = new DefaultTransformer();

    interface Transformer {
        <T> f_2<T> bind(e_2<T> loaderManagerLoaderCompat);
    }

    static final class DefaultTransformer implements Transformer {
        DefaultTransformer() {
        }

        @Override // com.meldelia.levelup.h.LifecycleObservable.Transformer
        public final <T> f_2<T> bind(final e_2<T> loaderManagerLoaderCompat) {
            // One shared holder links the subscribe step and the terminate step to the same loader
            // and subscriber.
            LazySource lazySource = new LazySource(loaderManagerLoaderCompat);
            f_2 observable = f_2.a(new SubscribeAction(lazySource));
            TerminateAction terminateAction = new TerminateAction(lazySource);
            // Terminate runs when the stream ends, so the loader is stopped and detached exactly
            // once per subscription.
            g.e.b_2 connectable = ar.e(observable.a(new aj(terminateAction)));
            // Results are observed on the main thread, where loader callbacks are expected.
            return g.e.b_2.b(new v(connectable)).b(g.a.b.a_2.a());
        }
    }

    /**
     * Turns a loader into an observable whose subscription starts the loader and whose end tears
     * it down.
     */
    public static <T> f_2<T> bind(e_2<T> loaderManagerLoaderCompat) {
        return sTransformer.bind(loaderManagerLoaderCompat);
    }
}
