/*
 * Builds POST requests on the "reward_purchases" path under "v15" that buy a reward. The
 * RewardPurchase is turned into the request body by a GsonModelFactory keyed "reward_purchase",
 * and the request uses the inherited context and accessTokenRetriever.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.RewardPurchase;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds the requests of the rewards the user can buy with their points.
 */
public final class PurchasableRewardsRequest extends AbstractRequestFactory {

    public PurchasableRewardsRequest(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @return a request that buys the reward; the reply is the purchased reward
     */
    @NonNull
    public OrderAheadRequest createPurchaseRequest(@NonNull final RewardPurchase purchase) {
        // A fresh GsonModelFactory for RewardPurchase is created on each call, and its serializer
        // of purchase is passed as the POST body.
        return new HttpRequest(context, HttpMethod.POST, "v15", "reward_purchases", null,
                new GsonModelFactory<>("reward_purchase", RewardPurchase.class, true)
                        .toRequestSerializer(purchase), accessTokenRetriever);
    }
}
