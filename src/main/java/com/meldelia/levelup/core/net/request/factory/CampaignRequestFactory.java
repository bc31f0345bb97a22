package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.JsonConverter;

/**
 * Builds campaign requests.
 */
public final class CampaignRequestFactory extends AbstractRequestFactory {

    public CampaignRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }
}
