/*
 * Prices one menu item, fixed at construction, from a map of selected option quantities and an
 * item count. It walks every option of every nested option group and adds price times selected
 * quantity for each option whose id is in the map. All sums are long amounts, and the result is
 * wrapped in a new MonetaryValue.
 */
package com.meldelia.levelup.core.pricing;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;

import java.util.Map;

/**
 * Prices a menu item with its selected options.
 */
public class MenuItemPriceCalculator {

    @NonNull
    private final MenuItem menuItem;

    public MenuItemPriceCalculator(@NonNull final MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /**
     * The item's price plus each selected option's price times its quantity, all times the
     * quantity of the item.
     *
     * @param optionIdsToQuantities the quantity of each selected option, by option ID
     * @param quantity how many of the item
     * @return the total price
     */
    @NonNull
    public MonetaryValue calculatePrice(@NonNull final Map<Long, Integer> optionIdsToQuantities,
            final int quantity) {
        // The base price amount of a single item, before options and before multiplying by
        // quantity.
        long each = menuItem.getPriceAmount().getAmount();
        for (final MenuOptionGroup group : menuItem.getNestedOptionGroups()) {
            for (final MenuOption option : group.getOptions()) {
                // Options missing from the map add nothing. Map entries whose ids match no option
                // in the item's groups are ignored.
                final Integer selected = optionIdsToQuantities.get(option.getId());
                if (null != selected) {
                    each += selected * option.getPriceAmount().getAmount();
                }
            }
        }
        // For example, an item at 500 with one option at 100 selected twice and quantity 3 gives
        // (500 + 2 × 100) × 3 = 2100. A quantity of 0 gives 0.
        return new MonetaryValue(each * quantity);
    }
}
