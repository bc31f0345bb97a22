/*
 * Builds GETs for a campaign's details and for a status goal's image.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

import java.util.Locale;

/**
 * Builds campaign requests.
 */
public final class CampaignRequestFactory extends AbstractRequestFactory {

    /**
     * Both arguments go to RequestConfig. Only the campaign request below uses
     * accessTokenRetriever.
     */
    public CampaignRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @param goalEndPoint the kind of goal, such as "spend_based_goals"
     * @return a request for the image of a status goal
     */
    @NonNull
    public OrderAheadRequest buildGoalImageRequest(@NonNull final String goalEndPoint,
            final long goalId) {
        // The endpoint is inserted as given, so "spend_based_goals" with id 12 gives
        // "spend_based_goals/12/image". No token source is passed for the image.
        return new HttpRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "%s/%d/image", goalEndPoint, goalId), null, null);
    }

    /**
     * @return a request for the campaign's details
     */
    @NonNull
    public OrderAheadRequest buildGetCampaignRequest(final long campaignId) {
        // Locale.US keeps the id in ASCII digits, so campaign 42 gives "campaigns/42". Unlike the
        // image request, this one carries the token source.
        return new HttpRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "campaigns/%d", campaignId), null, null,
                accessTokenRetriever);
    }
}
