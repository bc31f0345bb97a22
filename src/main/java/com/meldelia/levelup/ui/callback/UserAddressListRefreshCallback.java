/*
 * Turns the addresses reply into a UserAddressList for subclasses, which decide what happens with
 * it. The request and worker tag go straight to the base class. An absent body is rejected as
 * invalid, and a body that does not parse throws JSONException out of parseResponse.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.UserAddressList;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

/**
 * A callback for the request of the user's addresses: the reply is parsed into a
 * {@link UserAddressList}, which subclasses act on.
 */
public abstract class UserAddressListRefreshCallback
        extends AbstractRetryingRefreshCallback<UserAddressList> {

    protected UserAddressListRefreshCallback(@NonNull final OrderAheadRequest request,
            @NonNull final String workerTag) {
        super(request, workerTag);
    }

    /**
     * Restores the state written by the base class from a parcel.
     */
    protected UserAddressListRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Nullable
    @Override
    public UserAddressList parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        // A new factory is made on each call; the parsed list is wrapped and returned, not stored.
        return new UserAddressList(new UserAddressJsonFactory().fromList(response.body));
    }
}
