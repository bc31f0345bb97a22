package com.meldelia.levelup.ui.lifecycle;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observes `owner` making method calls onto `destroyListener`.
 */
public final class LifecycleObserversKt {
    /**
     * @param owner A lifecycle owner to be observed.
     * @param destroyListener A callback representing the state at onDestroy.
     * @return The constructed `DestroyObserver` which gets added as a lifecycle observer.
     */
    public static final @NonNull DestroyObserver observeDestroy(@NonNull final LifecycleOwner owner,
                                                               @NonNull final Function1<? super Boolean, Unit> destroyListener) {
        // The observer is registered right away; it removes itself on ON_DESTROY, so callers need
        // not keep the returned reference to clean up.
        final DestroyObserver observer = new DestroyObserver(owner, destroyListener);
        owner.getLifecycle().addObserver(observer);
        return observer;
    }
}
