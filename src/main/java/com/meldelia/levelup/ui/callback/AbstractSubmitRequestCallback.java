/*
 * Base for callbacks of form submissions run by LevelUpWorkerFragment. Subclasses choose how much
 * to take over. Overriding interceptError and returning true handles chosen errors with no toast.
 * Overriding onRequestError changes how every unhandled error is shown. Overriding onSubmitSuccess
 * takes the result. No retry is ever made, and the isRetrySubRequest flag reaches both error hooks
 * unchanged as isErrorFinal.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

/**
 * A callback for a request that the user submitted from a form: success goes to
 * {@link #onSubmitSuccess}, and a failure is shown to the user unless {@link #interceptError}
 * handles it. Nothing is parcelled.
 *
 * @param <T> the type of the parsed result
 */
public abstract class AbstractSubmitRequestCallback<T extends Parcelable>
        extends LevelUpWorkerFragment.Callback<T> {

    protected AbstractSubmitRequestCallback() {
    }

    /**
     * For callbacks read from a parcel, which carries nothing.
     */
    protected AbstractSubmitRequestCallback(final byte unused) {
    }

    /**
     * @return a creator that reads callbacks of the class through its {@link Parcel} constructor
     */
    @NonNull
    protected static <C> Parcelable.Creator<C> createCreator(@NonNull final Class<C> type) {
        // Shares the reflective creator, so each concrete subclass needs a constructor that takes
        // a Parcel.
        return AbstractRetryingRefreshCallback.createCreator(type);
    }

    /**
     * Reads nothing from the reply by default.
     */
    @Nullable
    @Override
    public T parseResponse(@NonNull final Context context, @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        // Without an override the result is null, so onSubmitSuccess receives null.
        return null;
    }

    @MainThread
    @Override
    public void onSuccess(@NonNull final FragmentActivity activity, @Nullable final T result) {
        onSubmitSuccess(activity, result);
    }

    /**
     * Called with the result of the submitted request; does nothing by default.
     */
    @MainThread
    public void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final T result) {
    }

    @MainThread
    @Override
    public void onError(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse response, final boolean isRetrySubRequest) {
        // interceptError alone decides: true skips onRequestError entirely, and false shows the
        // error.
        if (!interceptError(activity, response, isRetrySubRequest)) {
            onRequestError(activity, response, isRetrySubRequest);
        }
    }

    /**
     * @return true if the error is handled here and is not to be shown; false by default
     */
    @MainThread
    public boolean interceptError(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse errors, final boolean isErrorFinal) {
        return false;
    }

    /**
     * Tells the user that the request failed: the server's message, or one for the response code.
     */
    @MainThread
    public void onRequestError(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse errors, final boolean isErrorFinal) {
        // The text comes from ErrorMessages.errorMessage for the whole response, while the refresh
        // callbacks pick their text themselves.
        Toast.makeText(activity, ErrorMessages.errorMessage(activity, errors), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Writes nothing, matching the byte constructor, which reads nothing. A subclass with fields,
     * such as CreditCardEditCallback, overrides this and its Parcel constructor together.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
