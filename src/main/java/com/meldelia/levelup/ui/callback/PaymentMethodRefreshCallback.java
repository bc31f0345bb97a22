/*
 * Keeps the cached payment method in step with the server. parseResponse reads the reply's
 * "payment_method" object into one row and replaces the cached row with it in a single
 * delete-then-insert batch. A 404 is handled in onError by deleting the cached row instead of
 * reporting an error. The success path, the 404 path and onFailed all end in onRefreshCompleted,
 * which tells the listener if there is one. Other errors go to the base class.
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
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.storage.provider.ContentProviderUtils;
import com.meldelia.levelup.core.storage.provider.PaymentMethodContentProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Refreshes the user's payment method: the reply replaces the cached one; a 404 means the user has
 * none, so the cached one is removed. The listener hears when the refresh is over, either way.
 */
public final class PaymentMethodRefreshCallback extends AbstractRetryingRefreshCallback<Parcelable> {

    /**
     * Rebuilds callbacks from a parcel through the Parcel constructor, which leaves the listener
     * null.
     */
    public static final Parcelable.Creator<PaymentMethodRefreshCallback> CREATOR =
            createCreator(PaymentMethodRefreshCallback.class);

    /**
     * Told when the refresh is over.
     */
    public interface Listener {

        /**
         * Called on success, on a 404 and after a failure.
         */
        void onRefreshCompleted();
    }

    /**
     * Not parcelled: the screen that made it is gone when the callback is read from a parcel.
     */
    @Nullable
    private final Listener listener;

    public PaymentMethodRefreshCallback(@NonNull final OrderAheadRequest request,
            @Nullable final Listener listener) {
        super(request, PaymentMethodRefreshCallback.class.getName());
        // May be null; then completion is not reported.
        this.listener = listener;
    }

    public PaymentMethodRefreshCallback(@NonNull final Parcel in) {
        super(in);
        listener = null;
    }

    /**
     * Stores the payment method of the reply ({@code {"payment_method": {...}}}) in place of the
     * cached one.
     */
    @Nullable
    @Override
    public Parcelable parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        // getJSONObject throws JSONException when "payment_method" is missing. getString does the
        // same for "type", "description" and "payment_preference_type" below, so these fields are
        // required.
        final JSONObject method = new JSONObject(response.body).getJSONObject("payment_method");
        // Seven columns, one for each value put below.
        final ContentValues values = new ContentValues(7);
        values.put("type", method.getString("type"));
        values.put("description", method.getString("description"));
        // optBoolean gives false when the field is absent or not a boolean.
        values.put("force_two_touch_in_store", method.optBoolean("force_two_touch_in_store"));
        values.put("payment_preference_type", method.getString("payment_preference_type"));
        // isNull is true for a missing field as well as for a JSON null, and either way the column
        // is null rather than 0. Example: {"preload_value_amount": null} stores null;
        // {"preload_value_amount": 2000} stores 2000.
        values.put("preload_value_amount", method.isNull("preload_value_amount") ? null
                : method.getLong("preload_value_amount"));
        values.put("preload_reload_threshold_amount",
                method.isNull("preload_reload_threshold_amount") ? null
                        : method.getLong("preload_reload_threshold_amount"));
        final JSONObject metadata = method.optJSONObject("metadata");
        // Stored as the UTF-8 bytes of the JSON text; a missing or non-object metadata field
        // stores "{}".
        values.put("metadata", (null == metadata ? "{}" : metadata.toString())
                .getBytes(StandardCharsets.UTF_8));

        final Uri uri = PaymentMethodContentProvider.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>(2);
        // Deleting first leaves only the reply's method in the table.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        ContentProviderUtils.applyBatch(context, uri.getAuthority(), operations);
        // Null: the method lives in storage.
        return null;
    }

    @Override
    public void onRefreshed(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        onRefreshCompleted();
    }

    @Override
    public void onError(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse response, final boolean isRetrySubRequest) {
        // Only a 404 is handled here, and the base class never sees it, so no error is reported
        // for it.
        if (ResponseCode.ERROR_NOT_FOUND == response.status) {
            // Removes the cached method, so readers of the provider see none.
            activity.getContentResolver().delete(
                    PaymentMethodContentProvider.getContentUri(activity), null, null);
            onRefreshCompleted();
        } else {
            // Every other status goes to the base class; the listener is not called on this path.
            super.onError(activity, response, isRetrySubRequest);
        }
    }

    @Override
    public void onFailed(@NonNull final FragmentActivity activity,
            @NonNull final ErrorResponse response, final boolean isRetrySubRequest) {
        // The base class runs first, then the listener hears that the refresh is over.
        super.onFailed(activity, response, isRetrySubRequest);
        onRefreshCompleted();
    }

    private void onRefreshCompleted() {
        // The listener is null after the callback is read from a parcel, or when none was given.
        if (null != listener) {
            listener.onRefreshCompleted();
        }
    }
}
