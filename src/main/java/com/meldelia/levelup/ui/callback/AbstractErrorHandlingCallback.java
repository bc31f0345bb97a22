/*
 * Base for worker callbacks that adds onRequestStarted and onRequestFinished hooks and parcels
 * nothing. A subclass read back from a parcel therefore starts with no state. The creator helper
 * reuses the reflective one of AbstractRetryingRefreshCallback, so each subclass needs a
 * constructor that takes a Parcel.
 */
package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * A callback that handles its request's errors itself and carries no state.
 */
public abstract class AbstractErrorHandlingCallback
        extends LevelUpWorkerFragment.Callback<Parcelable> {

    protected AbstractErrorHandlingCallback() {
        super();
    }

    /**
     * @return a creator that reads callbacks of the class through its {@link Parcel} constructor
     */
    @NonNull
    protected static <C> Parcelable.Creator<C> createCreator(@NonNull final Class<C> type) {
        return AbstractRetryingRefreshCallback.createCreator(type);
    }

    /**
     * Called when the request starts.
     */
    @MainThread
    public abstract void onRequestStarted(@NonNull FragmentActivity activity);

    /**
     * Called when the request has finished, after the result or the error.
     */
    @MainThread
    public abstract void onRequestFinished(@NonNull FragmentActivity activity);

    /**
     * Writes nothing, so a subclass that adds fields must override this together with its Parcel
     * constructor, or those fields are lost on a restore.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Nothing to keep.
    }
}
