/*
 * Base for callbacks of background refreshes run by LevelUpWorkerFragment. onSuccess hands the
 * parsed result to onRefreshed. onError either retries once through onRetry or reports through
 * onFailed. Only the worker tag is parcelled, so a callback restored from a parcel has a null
 * request: when its error qualifies for a retry, onRetry sends nothing and onFailed is not called.
 * The class also supplies the reflection-based Parcelable.Creator that the callback classes share.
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

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * A callback for a request that refreshes cached data: a failed request is sent once more when
 * {@link #shouldRetry} says so, else the failure is shown to the user.
 *
 * @param <T> the type of the parsed result
 */
public abstract class AbstractRetryingRefreshCallback<T extends Parcelable>
        extends LevelUpWorkerFragment.Callback<T> {

    /**
     * The request, to send again on a retry; it is not parcelled, so a callback read from a parcel
     * does not retry.
     */
    @Nullable
    private final OrderAheadRequest request;

    /**
     * This is the only field written to the parcel, and getWorkerTag returns it.
     */
    @NonNull
    private final String workerTag;

    /**
     * @param request the request this callback handles the reply of
     * @param workerTag the tag of the worker that runs it
     */
    protected AbstractRetryingRefreshCallback(@NonNull final OrderAheadRequest request,
            @NonNull final String workerTag) {
        this.request = request;
        this.workerTag = workerTag;
    }

    /**
     * Reads the same fields, in the same order, that writeToParcel writes. A subclass that parcels
     * more data must write it after super and read it after this constructor.
     */
    protected AbstractRetryingRefreshCallback(@NonNull final Parcel in) {
        request = null;
        workerTag = in.readString();
    }

    /**
     * @return a creator that reads callbacks of the class through its {@link Parcel} constructor
     */
    @NonNull
    protected static <C> Parcelable.Creator<C> createCreator(@NonNull final Class<C> type) {
        return new Parcelable.Creator<C>() {
            @Override
            public C createFromParcel(final Parcel source) {
                try {
                    // Looks up a constructor that takes exactly a Parcel, whatever its visibility.
                    // setAccessible lets a package-private one, such as CampaignRefreshCallback's,
                    // be called.
                    final Constructor<C> constructor = type.getDeclaredConstructor(Parcel.class);
                    constructor.setAccessible(true);
                    return constructor.newInstance(source);
                } catch (final ReflectiveOperationException e) {
                    // A class without such a constructor fails only when a parcel is read, not
                    // when the creator is built, and the message carries the class name.
                    throw new IllegalStateException(type.getName(), e);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public C[] newArray(final int size) {
                // Array.newInstance builds an array of the real class, so the unchecked cast holds
                // at run time.
                return (C[]) Array.newInstance(type, size);
            }
        };
    }

    /**
     * Reads nothing from the reply by default.
     */
    @Nullable
    @Override
    public T parseResponse(@NonNull final Context context, @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        return null;
    }

    @NonNull
    @Override
    public String getWorkerTag() {
        return workerTag;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(workerTag);
    }

    @MainThread
    @Override
    public void onSuccess(@NonNull final FragmentActivity activity, @Nullable final T result) {
        onRefreshed(activity, result);
    }

    /**
     * Called with the result of a successful refresh; does nothing by default.
     */
    @MainThread
    public void onRefreshed(@NonNull final FragmentActivity activity, @Nullable final T result) {
    }

    /**
     * Retries the request if {@link #shouldRetry} says so and it was not already a retry, else
     * calls {@link #onFailed}.
     */
    @MainThread
    @Override
    public void onError(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse response, final boolean isRetrySubRequest) {
        // shouldRetry is asked only on the first attempt, so the flag it receives here is always
        // false. A request is therefore sent at most twice. For example, a network error on the
        // first try retries, and a network error on the retry goes to onFailed.
        if (!isRetrySubRequest && shouldRetry(activity, response, isRetrySubRequest)) {
            onRetry(activity);
        } else {
            onFailed(activity, response, isRetrySubRequest);
        }
    }

    /**
     * @return true to send the failed request once more; by default when the server could not be
     *         reached
     */
    public boolean shouldRetry(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse response, final boolean isRetrySubRequest) {
        // Only a network failure qualifies. Any other status, such as maintenance or login
        // required, goes straight to onFailed.
        return ResponseCode.ERROR_NETWORK == response.status;
    }

    /**
     * Sends the request once more.
     */
    @MainThread
    public void onRetry(@NonNull final FragmentActivity activity) {
        // The request is null after a parcel restore, and then nothing is sent.
        if (null != request) {
            // This same instance is passed as the callback, so the outcome of the retry is handled
            // here.
            LevelUpWorkerFragment.startRetry(activity.getSupportFragmentManager(), request, this);
        }
    }

    /**
     * Tells the user that the refresh failed: the server's message, or one for the response code.
     */
    @MainThread
    public void onFailed(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse response, final boolean isRetrySubRequest) {
        final String message;
        // The server's first error message wins when it has one. Otherwise the status picks the
        // text: a reply without errors and with status LOGIN_REQUIRED shows the login-required
        // string, and a status not listed here shows the generic one.
        if (response.hasErrors() && null != response.errors.get(0).getMessage()) {
            message = response.errors.get(0).getMessage();
        } else if (ResponseCode.LOGIN_REQUIRED == response.status) {
            message = activity.getString(R.string.levelup_error_dialog_msg_login_required);
        } else if (ResponseCode.ERROR_MAINTENANCE == response.status) {
            message = activity.getString(R.string.levelup_error_dialog_msg_maintenance);
        } else {
            message = activity.getString(R.string.levelup_error_dialog_msg_generic);
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
