package com.meldelia.levelup.loaders;

import g.f_2;

/**
 * Turns a stream of representation keys into a stream of load results, one inner fetch per key.
 */
final class LoyaltyTransformer<T, R> implements f_2.c_2<RepresentationKey, LoadResult> {
    final LoyaltyRepository loyaltyRepository;

    LoyaltyTransformer(LoyaltyRepository loyaltyRepository) {
        this.loyaltyRepository = loyaltyRepository;
    }

    @Override
    public final f_2<LoadResult> a(f_2<RepresentationKey> observable) {
        // Each key is handed to TypeSwitch, which picks the fetch for its representation type.
        return observable.c(new TypeSwitch(this));
    }
}
