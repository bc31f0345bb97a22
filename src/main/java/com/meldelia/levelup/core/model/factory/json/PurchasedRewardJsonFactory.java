/*
 * Binds the Gson model factory to PurchasedReward, read and written wrapped in an object under the
 * key "purchased_reward".
 */
package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PurchasedReward;

/**
 * {@link GsonModelFactory} for creating {@link PurchasedReward} objects.
 */
public final class PurchasedRewardJsonFactory extends GsonModelFactory<PurchasedReward> {
    /**
     * Default constructor.
     */
    public PurchasedRewardJsonFactory() {
        super("purchased_reward", PurchasedReward.class, true);
    }
}
