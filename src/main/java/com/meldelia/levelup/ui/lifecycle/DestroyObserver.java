package com.meldelia.levelup.ui.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Deregisters itself from `owner` upon receiving `ON_DESTROY` and
 * notifies `destroyListener` if the hosting Activity/Fragment is/has changed configurations.
 */
public final class DestroyObserver implements LifecycleObserver {

    @NonNull
    private final LifecycleOwner owner;

    @NonNull
    private final Function1<Boolean, Unit> destroyListener;

    /**
     * @param owner A lifecycle owner for adding/removing observers.
     * @param destroyListener A callback representing the state at onDestroy.
     */
    @SuppressWarnings("unchecked")
    public DestroyObserver(
        @NonNull final LifecycleOwner owner,
        @NonNull final Function1<? super Boolean, Unit> destroyListener) {
        this.owner = owner;
        // Safe to narrow the wildcard because the listener only ever receives a Boolean.
        this.destroyListener = (Function1<Boolean, Unit>) destroyListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        final boolean isChangingConfigurations;

        /*
         Source of configuration change must be hosted by either an `Activity`
         (nested as an inner `Fragment`), an instance of `Activity` or a
         `ConfigurationChangeSource`.
          */
        if (owner instanceof Fragment) {
            isChangingConfigurations = ((Fragment)owner).requireActivity().isChangingConfigurations();
        } else if (owner instanceof FragmentActivity) {
            isChangingConfigurations = ((FragmentActivity)owner).isChangingConfigurations();
        } else if (owner instanceof ConfigurationChangeSource) {
            isChangingConfigurations = ((ConfigurationChangeSource)owner).isChangingConfigurations();
        } else {
            // Owners that cannot report configuration changes are rejected, so observeDestroy must
            // only be given a Fragment, FragmentActivity or ConfigurationChangeSource.
            throw new IllegalArgumentException(owner + " does not indicate when a configuration change is occurring.");
        }

        // The listener is told first, then the observer removes itself, so each observer fires at
        // most once.
        destroyListener.invoke(isChangingConfigurations);
        owner.getLifecycle().removeObserver(this);
    }
}
