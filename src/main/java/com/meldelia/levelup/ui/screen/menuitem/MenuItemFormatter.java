/*
 * Turns menu item data and money amounts into display text, so the form reducers can build rows
 * without formatting rules of their own.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.core.model.orderahead.MenuItem;

import java.util.Map;

/**
 * Formats the texts of the menu item screen.
 */
public interface MenuItemFormatter {

    String describeOptions(MenuItem menuItem, Map<Long, Integer> quantitiesToIds, int itemQuantity);

    String formatAddButtonLabel(long total);

    String formatUpdateButtonLabel(long total);

    String formatMoney(long money);

    /**
     * createGroupRow passes Long.MAX_VALUE as max when the group sets no maximum.
     */
    String formatGroupSubtitle(long min, long max, long freeCount);
}
