/*
 * Builds the stream of purchasable rewards for a single merchant id that is fixed at construction.
 * Each call to buildObservable starts a new allRewards request through the repository's API and
 * adapts it to rx.Observable, so every subscriber of a new build sees a fresh request.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.PurchasableReward;
import com.meldelia.levelup.data.repository.PurchasableRewardsRepository;
import com.meldelia.levelup.i.RxInterop;

import java.util.List;

public final class PurchasableRewardsSource extends SubscribableUseCase<List<PurchasableReward>> {
    /**
     * Set once by the constructor and sent with every allRewards request.
     */
    private final long merchantId;
    private final PurchasableRewardsRepository rewardRepository;

    public PurchasableRewardsSource(long merchantId, PurchasableRewardsRepository repository) {
        super();
        this.merchantId = merchantId;
        this.rewardRepository = repository;
    }

    @Override
    public final rx.Observable<List<PurchasableReward>> buildObservable() {
        PurchasableRewardsRepository repository = rewardRepository;
        long merchantId = this.merchantId;
        // Adapts the API's newer observable into the rx.Observable stream type that callers subscribe to.
        return RxInterop.toV1Observable(repository.purchasableRewardsApi.allRewards(merchantId));
    }
}
