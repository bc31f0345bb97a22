/*
 * Builds the URI of the "campaign_details" table from StorageContentProvider's content URI. It
 * also packs one representation into ContentValues under the details, campaign_id and
 * representation_type columns, ready for ContentValuesUtils writes.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * The stored campaign representations ({@code campaign_details} table): one JSON document per
 * campaign id and representation type.
 */
public final class CampaignRepresentationContract {

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return StorageContentProvider.getContentUri(context).buildUpon()
                .appendPath("campaign_details").build();
    }

    @NonNull
    public static ContentValues toContentValues(@NonNull final String data, final long campaignId,
            @NonNull final String representationType) {
        // Sized for the three columns put. For example, ("{...}", 42, "x") gives details={...},
        // campaign_id=42, representation_type=x.
        final ContentValues values = new ContentValues(3);
        values.put("details", data);
        values.put("campaign_id", campaignId);
        values.put("representation_type", representationType);
        return values;
    }

    private CampaignRepresentationContract() {
    }
}
