package com.meldelia.levelup.core.f;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.pricing.MenuItemPriceCalculator;

import java.util.Map;

/**
 * {@link MenuItemPriceCalculator} under the short name the cart items use.
 */
public final class o extends MenuItemPriceCalculator {

    public o(@NonNull final MenuItem menuItem) {
        super(menuItem);
    }

    /**
     * @see #calculatePrice(Map, int)
     */
    @NonNull
    public MonetaryValue a(@NonNull final Map<Long, Integer> optionIdsToQuantities,
            final int quantity) {
        return calculatePrice(optionIdsToQuantities, quantity);
    }
}
