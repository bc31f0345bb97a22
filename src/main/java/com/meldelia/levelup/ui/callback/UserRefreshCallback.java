/*
 * Refreshes the logged-in user. parseResponse reads the reply's "user" object, writes it to the
 * user table with insertOrUpdate and returns it, so the base class can pass it on. A missing body
 * is treated as an invalid reply. CREATOR and the Parcel constructor let the callback survive
 * parcelling.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

/**
 * Refreshes the logged-in user: the reply updates the cached user.
 */
public final class UserRefreshCallback extends AbstractRetryingRefreshCallback<User> {

    public static final Parcelable.Creator<UserRefreshCallback> CREATOR =
            createCreator(UserRefreshCallback.class);

    /**
     * Reads the "user" object of the reply into a User.
     */
    private static final GsonModelFactory<User> FACTORY =
            new GsonModelFactory<>("user", User.class, true);

    public UserRefreshCallback(@NonNull final OrderAheadRequest request,
            @NonNull final String workerTag) {
        super(request, workerTag);
    }

    public UserRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    public User parseResponse(@NonNull final Context context, @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        final User user = FACTORY.from(response.body);
        // The user is stored before it is returned, so storage is updated even if nothing reads
        // the result; "id" is the column handed to insertOrUpdate.
        ContentValuesUtils.insertOrUpdate(context, UserContract.getContentUri(context),
                UserContract.toContentValues(user), "id");
        // The result is the same User object that was just stored.
        return user;
    }
}
