/*
 * Builds GET requests under "v15" for one campaign in a named representation. The path
 * "campaigns/<id>/<type>" is formatted from the campaign id and type, and the request uses the
 * inherited context and converter.
 */
package com.meldelia.levelup.core.net.requests.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

import java.util.Locale;

/**
 * Builds requests for campaign representations.
 */
public final class CampaignRepresentationRequestFactory extends ApiRequestFactory {

    public CampaignRepresentationRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter converter) {
        super(context, converter);
    }

    /**
     * @param representationType the API's name of the representation type
     * @return a request for the campaign in that representation
     */
    @NonNull
    public OrderAheadRequest create(final long campaignId,
            @NonNull final String representationType) {
        // Locale.US keeps %d in ASCII digits whatever the device locale. For example, campaignId
        // 42 and type "x" give "campaigns/42/x". representationType is inserted without escaping.
        return new HttpRequest(context, HttpMethod.GET, "v15", String.format(Locale.US,
                "campaigns/%d/%s", campaignId, representationType), null, null, converter);
    }
}
