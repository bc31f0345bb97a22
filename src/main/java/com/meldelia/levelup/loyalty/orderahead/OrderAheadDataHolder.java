/*
 * Holds a purchasable rewards repository in a public final field for other code to read.
 */
package com.meldelia.levelup.loyalty.orderahead;

import com.meldelia.levelup.data.repository.PurchasableRewardsRepository;

public final class OrderAheadDataHolder {

    public final PurchasableRewardsRepository repository;

    public OrderAheadDataHolder(PurchasableRewardsRepository repository) {
        this.repository = repository;
    }
}
