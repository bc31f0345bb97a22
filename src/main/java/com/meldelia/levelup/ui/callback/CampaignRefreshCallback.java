/*
 * Refresh callback for a single campaign, with retries handled by AbstractRetryingRefreshCallback.
 * parseResponse copies the listed columns from the campaign JSON into ContentValues, replaces the
 * cached row that has the same id in one provider batch, and returns the values. onRefreshed then
 * puts the name and offer into the activity's views.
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
import android.text.Html;
import android.widget.TextView;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.storage.provider.CampaignColumns;
import com.meldelia.levelup.core.storage.provider.ContentProviderUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Refreshes a campaign: the reply ({@code {"campaign": {...}}}) replaces the cached campaign, and
 * the screen shows its name and offer.
 */
public final class CampaignRefreshCallback extends AbstractRetryingRefreshCallback<ContentValues> {

    /**
     * Reaches the package-private Parcel constructor through reflection. Only the worker tag
     * survives the parcel.
     */
    public static final Creator<CampaignRefreshCallback> CREATOR =
            createCreator(CampaignRefreshCallback.class);

    /**
     * The columns of the cached campaigns.
     */
    private static final String[] COLUMNS = { "applies_to_all_merchants", "confirmation_html",
            "id", "message_for_email_body", "message_for_email_subject", "message_for_facebook",
            "message_for_email_twitter", "name", "offer_html", "shareable", "share_url_email",
            "share_url_facebook", "share_url_twitter", "sponsor", "type", "value_amount" };

    public CampaignRefreshCallback(@NonNull final OrderAheadRequest request,
            @NonNull final String workerTag) {
        super(request, workerTag);
    }

    CampaignRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Nullable
    @Override
    public ContentValues parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        // getJSONObject throws JSONException when the campaign key is missing, so nothing is
        // cached.
        final JSONObject campaign = new JSONObject(response.body).getJSONObject("campaign");
        final ContentValues values = new ContentValues(COLUMNS.length);
        // A column is copied only if the JSON holds it. Columns that the reply lacks, or holds as
        // null, are left out of the row.
        for (final String column : COLUMNS) {
            // opt returns null for a missing key and JSONObject.NULL for an explicit null, and the
            // checks below skip both.
            final Object value = campaign.opt(column);
            if (value instanceof Boolean) {
                values.put(column, (Boolean) value);
            } else if (value instanceof Number) {
                // Every number is stored as a long, so a fraction is dropped: 2.5 is stored as 2.
                values.put(column, ((Number) value).longValue());
            } else if (null != value && JSONObject.NULL != value) {
                // Any other value, including a nested object or array, is stored as its JSON text
                // through toString.
                values.put(column, value.toString());
            }
        }

        final Uri uri = CampaignColumns.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>(2);
        // Only the row with the reply's id is deleted before the insert, so other cached campaigns
        // stay. getAsString turns a numeric id into decimal text for the selection argument.
        operations.add(ContentProviderOperation.newDelete(uri).withSelection("id = ?",
                new String[] { values.getAsString("id") }).build());
        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        ContentProviderUtils.applyBatch(context, uri.getAuthority(), operations);
        // The values themselves are returned, so onRefreshed gets the fresh campaign without
        // querying the provider.
        return values;
    }

    @Override
    public void onRefreshed(@NonNull final FragmentActivity activity,
            @Nullable final ContentValues campaign) {
        // The result is nullable, and without one there is nothing to show.
        if (null == campaign) {
            return;
        }
        ((TextView) activity.findViewById(R.id.levelup_campaign_name))
                .setText(campaign.getAsString("name"));
        ((TextView) activity.findViewById(R.id.levelup_campaign_offer))
                .setText(Html.fromHtml(campaign.getAsString("offer_html")));
    }
}
