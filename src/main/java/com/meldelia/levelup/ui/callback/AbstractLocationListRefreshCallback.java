/*
 * Base for refresh callbacks that parse a list of locations. It keeps the retry and error handling
 * of AbstractRetryingRefreshCallback, and subclasses receive the parsed list in onRefreshed.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

/**
 * A callback for a request of a list of locations: the reply is parsed into a
 * {@link LocationList}, which subclasses act on.
 */
public abstract class AbstractLocationListRefreshCallback
        extends AbstractRetryingRefreshCallback<LocationList> {

    protected AbstractLocationListRefreshCallback(@NonNull final OrderAheadRequest request,
            @NonNull final String workerTag) {
        super(request, workerTag);
    }

    /**
     * Used by the reflective creator. It restores only the worker tag, so a callback read from a
     * parcel cannot retry.
     */
    protected AbstractLocationListRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Nullable
    @Override
    public LocationList parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        // A missing body fails the parse with InvalidResponseException instead of giving an empty
        // list.
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        // The whole body goes to LocationJsonFactory.fromList, and the wrapped LocationList is the
        // result handed on to onRefreshed.
        return new LocationList(new LocationJsonFactory().fromList(response.body));
    }
}
