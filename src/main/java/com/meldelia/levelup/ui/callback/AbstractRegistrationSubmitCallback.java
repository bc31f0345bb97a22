/*
 * Base for submit callbacks that look up an email's registration. Both the success path and the
 * not-found error end in onRegistrationResult, so subclasses handle a single method: a found
 * registration arrives non-null and a missing one arrives as null. Every other error falls through
 * to the default error toast of AbstractSubmitRequestCallback.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

/**
 * A callback for the lookup of how an email may sign in: the registration found, or null when the
 * API has none for the email, goes to {@link #onRegistrationResult}.
 */
public abstract class AbstractRegistrationSubmitCallback
        extends AbstractSubmitRequestCallback<Registration> {

    /**
     * Reads the registration object of the reply. One instance is shared by all callbacks.
     */
    private static final GsonModelFactory<Registration> FACTORY =
            new GsonModelFactory<>("registration", Registration.class, true);

    protected AbstractRegistrationSubmitCallback() {
    }

    /**
     * For callbacks read from a parcel, which carries nothing.
     */
    protected AbstractRegistrationSubmitCallback(final byte unused) {
        super(unused);
    }

    @NonNull
    @Override
    public final Registration parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        // A reply without a body fails the parse instead of giving a null registration, which
        // would read as an unknown email.
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        return FACTORY.from(response.body);
    }

    @MainThread
    @Override
    public final void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Registration result) {
        onRegistrationResult(activity, result);
    }

    /**
     * An email the API doesn't know has no registration: the result is null.
     */
    @MainThread
    @Override
    public boolean interceptError(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse errors, final boolean isErrorFinal) {
        // Only the not-found status is taken over. Returning true keeps onError from calling
        // onRequestError, so no toast is shown for an unknown email. Any other status returns
        // false and is shown as usual.
        if (ResponseCode.ERROR_NOT_FOUND == errors.status) {
            onRegistrationResult(activity, null);
            return true;
        }
        return false;
    }

    /**
     * @param registration how the email may sign in, or null if it has no account yet
     */
    @MainThread
    public abstract void onRegistrationResult(@NonNull FragmentActivity activity,
            @Nullable Registration registration);
}
