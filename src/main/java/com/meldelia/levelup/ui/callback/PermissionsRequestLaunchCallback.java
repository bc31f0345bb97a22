/*
 * Handles the reply of the launch permissions check, with no UI and no state. The parsed result is
 * always null and success does nothing. Only an error with the LOGIN_REQUIRED status has an
 * effect: it deletes the stored session. With nothing to parcel, writeToParcel writes nothing and
 * CREATOR builds a fresh instance without reading the parcel.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Handles the check, at launch, of the permissions the user granted this app. Nothing is shown:
 * when the server no longer accepts the session, the session is removed, so the screens that
 * watch it send the user to log in again.
 */
public final class PermissionsRequestLaunchCallback
        extends LevelUpWorkerFragment.Callback<Parcelable> {

    public static final Parcelable.Creator<PermissionsRequestLaunchCallback> CREATOR =
            new Parcelable.Creator<PermissionsRequestLaunchCallback>() {
                @Override
                public PermissionsRequestLaunchCallback createFromParcel(final Parcel source) {
                    // The parcel is empty, so it is not read.
                    return new PermissionsRequestLaunchCallback();
                }

                @Override
                public PermissionsRequestLaunchCallback[] newArray(final int size) {
                    return new PermissionsRequestLaunchCallback[size];
                }
            };

    @Nullable
    @Override
    public Parcelable parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response) {
        // The reply body is not needed; only the status of an error matters.
        return null;
    }

    @Override
    public void onSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
    }

    @Override
    public void onError(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse response, final boolean isRetrySubRequest) {
        // Other error statuses are ignored, with no message.
        if (ResponseCode.LOGIN_REQUIRED == response.status) {
            // Deletes every session row, since no selection is given.
            activity.getContentResolver().delete(SessionContract.getContentUri(activity), null,
                    null);
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
