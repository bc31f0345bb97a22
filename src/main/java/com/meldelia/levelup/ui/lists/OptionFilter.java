/*
 * Contract between option rows and whatever holds the item's choices. Rows read an option's state
 * with includes or getQuantity and change it with setQuantity.
 */
package com.meldelia.levelup.ui.lists;

/**
 * The choices made on a menu item's options list: which options are selected and how many of
 * each, the item's quantity and its special instructions.
 */
public interface OptionFilter {

    /**
     * @return true if the option is selected
     */
    boolean includes(long optionId);

    /**
     * @return the option's selected quantity, 0 if it is not selected
     */
    int getQuantity(long optionId);

    /**
     * Selects the option at the quantity, or clears it at 0.
     */
    void setQuantity(long optionId, int quantity);

    /**
     * Sets the menu item's own quantity, separate from any option's quantity.
     */
    void setItemQuantity(int quantity);

    void setSpecialInstructions(String specialInstructions);
}
