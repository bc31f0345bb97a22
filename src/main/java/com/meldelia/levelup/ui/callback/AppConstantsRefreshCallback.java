/*
 * Refresh callback for this app's constants that retries network failures through its parent.
 * parseResponse parses the app_constants object, flattens it into one row keyed by the id from
 * AppIdProvider and writes that row to the constants provider. It then returns null, so
 * onRefreshed always gets null and screens read the constants from the provider.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

/**
 * Refreshes the app's constants: the reply updates the cached constants of this app.
 */
public final class AppConstantsRefreshCallback extends AbstractRetryingRefreshCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel through the Parcel constructor, which keeps only the
     * worker tag.
     */
    public static final Parcelable.Creator<AppConstantsRefreshCallback> CREATOR =
            createCreator(AppConstantsRefreshCallback.class);

    private static final GsonModelFactory<AppConstants> FACTORY =
            new GsonModelFactory<>("app_constants", AppConstants.class, true);

    public AppConstantsRefreshCallback(@NonNull final OrderAheadRequest request,
            @NonNull final String workerTag) {
        super(request, workerTag);
    }

    public AppConstantsRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * @return null: the constants are read from the cache
     */
    @Nullable
    @Override
    public Parcelable parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        final AppConstants constants = FACTORY.from(response.body);
        // The capacity of 4 matches the four columns put below.
        final ContentValues values = new ContentValues(4);
        // The row id is the app's own id rather than a value from the reply, so every refresh
        // writes the same row.
        values.put("id", AppIdProvider.getAppId(context));
        values.put("name", constants.getName());
        values.put("menu_url", constants.getMenuUrl());
        ContentValuesUtils.put(values, "custom_attributes", (Object) constants.getCustomAttributes());
        ContentValuesUtils.insertOrUpdate(context, AppConstantsContract.getContentUri(context),
                values, "id");
        // Null, because the parsed constants are kept only in the provider.
        return null;
    }
}
