/*
 * Chains registration into login. Once the register request succeeds, onSubmitSuccess starts the
 * login request it was given, with the login callback, through the activity's fragment manager.
 * The registration result itself is not used. Both fields are set at construction and never
 * change.
 */
package com.meldelia.levelup.ui.callback;

import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * A callback for the request that registers a user: once the user exists, the login request is
 * sent, and its reply goes to the login callback. Neither is parcelled: the worker keeps its
 * callback across configuration changes.
 */
public final class RegisterUserCallback extends AbstractSubmitRequestCallback<Parcelable> {

    @NonNull
    private final OrderAheadRequest loginRequest;

    @NonNull
    private final AbstractLoginSubmitCallback loginCallback;

    /**
     * @param loginRequest the request that logs the new user in
     * @param loginCallback the callback of the login request
     */
    public RegisterUserCallback(@NonNull final OrderAheadRequest loginRequest,
            @NonNull final AbstractLoginSubmitCallback loginCallback) {
        this.loginRequest = loginRequest;
        this.loginCallback = loginCallback;
    }

    /**
     * Runs on the main thread, where fragment transactions are started.
     */
    @MainThread
    @Override
    public void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // The login reply goes to loginCallback, not to this callback.
        LevelUpWorkerFragment.startRequest(activity.getSupportFragmentManager(), loginRequest,
                loginCallback);
    }
}
