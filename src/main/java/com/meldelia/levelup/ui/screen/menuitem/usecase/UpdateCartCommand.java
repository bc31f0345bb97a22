/*
 * A closed set of cart changes that UpdateCartUseCase.execute acts on. Save carries everything a
 * cart item is built from. Submit carries nothing, because the use case's own cart item id decides
 * which item is removed.
 */
package com.meldelia.levelup.ui.screen.menuitem.usecase;

import com.meldelia.levelup.core.model.orderahead.MenuItem;

import java.util.Map;

/**
 * A change of the cart: save the item with its choices (added, or its cart item updated), or
 * submit the screen's cart item out of the cart.
 */
public abstract class UpdateCartCommand {

    /**
     * The constructor is private, so only the nested classes can extend this and every command is
     * a Save or a Submit.
     */
    private UpdateCartCommand() {
    }

    public static final class Save extends UpdateCartCommand {
        public final MenuItem menuItem;
        public final Map<Long, Integer> optionQuantities;
        public final int quantity;
        public final String specialInstructions;

        public Save(final MenuItem menuItem, final Map<Long, Integer> optionQuantities,
                final int quantity, final String specialInstructions) {
            this.menuItem = menuItem;
            this.optionQuantities = optionQuantities;
            this.quantity = quantity;
            this.specialInstructions = specialInstructions;
        }
    }

    /**
     * Takes the screen's cart item out of the cart.
     */
    public static final class Submit extends UpdateCartCommand {
    }
}
