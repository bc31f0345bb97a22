/*
 * Base for refresh callbacks of the payment token, with retries handled by
 * AbstractRetryingRefreshCallback. All the work happens in parseResponse, which writes to the
 * payment token content provider and returns null. Unless a subclass overrides it, onRefreshed
 * gets null, and screens must read the token back from the provider.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.storage.provider.ContentProviderUtils;
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Refreshes the user's payment token: the reply replaces the cached token, which the screens that
 * show the payment code load.
 */
public abstract class AbstractPaymentTokenRefreshCallback
        extends AbstractRetryingRefreshCallback<Parcelable> {

    protected AbstractPaymentTokenRefreshCallback(@NonNull final OrderAheadRequest request,
            @NonNull final String workerTag) {
        super(request, workerTag);
    }

    protected AbstractPaymentTokenRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * Stores the token of the reply ({@code {"payment_token": {"id", "data"}}}) in place of the
     * cached one.
     *
     * @return null: the token is read from the cache
     */
    @Nullable
    @Override
    public Parcelable parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        // getJSONObject, getLong and getString throw JSONException when a key is missing or has
        // the wrong type, so a partial token never reaches the cache.
        final JSONObject token = new JSONObject(response.body).getJSONObject("payment_token");
        final ContentValues values = new ContentValues(2);
        values.put("id", token.getLong("id"));
        values.put("data", token.getString("data"));

        final Uri uri = PaymentTokenContract.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>(2);
        // The delete has no selection, so it clears every stored token before the insert, and the
        // table ends up holding only the latest one.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        // Both operations go in order, in one batch, to the provider that owns the URI's
        // authority.
        ContentProviderUtils.applyBatch(context, uri.getAuthority(), operations);
        return null;
    }
}
