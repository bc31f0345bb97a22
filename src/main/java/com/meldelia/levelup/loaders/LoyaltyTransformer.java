/*
 * Applies TypeSwitch to every incoming representation key with flatMap, so each key runs its own
 * fetch and all results merge into one LoadResult stream.
 */
package com.meldelia.levelup.loaders;

import rx.Observable;

final class LoyaltyTransformer<T, R> implements Observable.Transformer<RepresentationKey, LoadResult> {
    final LoyaltyRepository loyaltyRepository;

    LoyaltyTransformer(LoyaltyRepository loyaltyRepository) {
        this.loyaltyRepository = loyaltyRepository;
    }

    @Override
    public final Observable<LoadResult> call(Observable<RepresentationKey> observable) {
        return observable.flatMap(new TypeSwitch(this));
    }
}
