/*
 * Base for form-submit callbacks of login requests. parseResponse stores the token and returns
 * null, so onSubmitSuccess never sees the token. parseResponse and onSubmitSuccess are final, so
 * subclasses hook in only through onRequestSuccess or onLoginSuccess, and by default the first
 * forwards to the second.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

/**
 * A callback for a request that logs the user in: the access token of the reply is stored as the
 * session, then {@link #onRequestSuccess} is called.
 */
public abstract class AbstractLoginSubmitCallback extends AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Reads the access_token object of the reply into an AccessToken. One instance is built once
     * and shared by every callback.
     */
    private static final GsonModelFactory<AccessToken> FACTORY =
            new GsonModelFactory<>("access_token", AccessToken.class, true);

    protected AbstractLoginSubmitCallback() {
    }

    /**
     * For callbacks read from a parcel, which carries nothing.
     */
    protected AbstractLoginSubmitCallback(final byte unused) {
        // Passes the byte on so that the parent's no-state parcel constructor is used.
        super(unused);
    }

    /**
     * Stores the session of the reply's access token.
     */
    @Nullable
    @Override
    public final Parcelable parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        // With no body there is no token to store, so the parse fails instead of saving an empty
        // session.
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        SessionContract.save(context, FACTORY.from(response.body));
        // Null, because the token is kept only in storage and no result is passed on.
        return null;
    }

    @MainThread
    @Override
    public final void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        onRequestSuccess(activity);
    }

    /**
     * Called once the session is stored; calls {@link #onLoginSuccess} by default.
     */
    @MainThread
    public void onRequestSuccess(@NonNull final FragmentActivity activity) {
        // An override of onRequestSuccess that does not call super skips onLoginSuccess.
        onLoginSuccess(activity);
    }

    /**
     * What the screen does once the user is logged in; nothing by default.
     */
    @MainThread
    public void onLoginSuccess(@NonNull final FragmentActivity activity) {
    }
}
