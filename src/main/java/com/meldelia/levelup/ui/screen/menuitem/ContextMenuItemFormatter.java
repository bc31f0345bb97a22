/*
 * Produces the display strings for the menu item screen from Android resources: option calorie
 * descriptions, add and update button labels carrying the formatted total, money amounts, and the
 * selection rule shown under an option group. Every money amount goes through the one currency
 * formatter built from the same context, so button labels and standalone prices are formatted
 * alike.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.content.Context;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.OrderAheadCalories;
import com.meldelia.levelup.ui.screen.common.CurrencyAmountFormatter;

import java.util.Map;

public final class ContextMenuItemFormatter implements MenuItemFormatter {

    private final Context context;
    private final CurrencyAmountFormatter screenFormatter;

    /**
     * Creates an instance.
     *
     * @param context non-null context
     */
    public ContextMenuItemFormatter(Context context) {
        this.context = context;
        this.screenFormatter = new CurrencyAmountFormatter(context);
    }

    @Override
    public String describeOptions(MenuItem menuItem, Map<Long, Integer> quantitiesToIds,
            int itemQuantity) {
        OrderAheadCalories.CalorieLabel calorieLabel =
                OrderAheadCalories.createCalorieLabel(context, menuItem);
        // These two assignments must come before getLabel, because they overwrite whatever
        // createCalorieLabel stored in those fields.
        calorieLabel.nutritionByOption = quantitiesToIds;
        calorieLabel.servings = itemQuantity;
        return calorieLabel.getLabel();
    }

    @Override
    public String formatAddButtonLabel(long total) {
        return context.getString(R.string.levelup_menu_item_add_button_text,
                formatMoney(total));
    }

    @Override
    public String formatUpdateButtonLabel(long total) {
        return context.getString(R.string.levelup_menu_item_update_button_text,
                formatMoney(total));
    }

    @Override
    public String formatMoney(long money) {
        return screenFormatter.format(money);
    }

    /**
     * A max of Long.MAX_VALUE means there is no upper limit. Examples: (2, 2) gives the exact text
     * with 2; (1, MAX) gives the at-least text; (0, MAX) gives the any text; (0, 3) gives the
     * at-most text; (1, 3) gives the between text. A freeCount of 2 then appends the free suffix
     * with 2.
     */
    @Override
    public String formatGroupSubtitle(long min, long max, long freeCount) {
        String subtitle;

        // This test runs first, so (0, 0) gives the exact text with 0 rather than the at-most
        // text.
        if (min == max) {
            subtitle = context.getString(
                    R.string.levelup_order_ahead_group_select_exact_format, max);
        } else if (min != 0 && max == Long.MAX_VALUE) {
            subtitle = context.getString(
                    R.string.levelup_order_ahead_group_select_at_least_format,
                    min);
        } else { // min == 0 or max is finite
            if (max == Long.MAX_VALUE) {
                subtitle = context.getString(R.string.levelup_order_ahead_group_select_any);
            } else if (min == 0) {
                subtitle = context.getString(
                        R.string.levelup_order_ahead_group_select_at_most_format,
                        max);
            } else {
                if (max != min) {
                    subtitle = context.getString(
                            R.string.levelup_order_ahead_group_select_between_format,
                            min,
                            max);
                } else {
                    subtitle = "";
                }
            }
        }

        // A zero or negative free count adds no suffix.
        if (freeCount > 0) {
            String freeSubtitlePart = context.getString(
                    R.string.levelup_order_ahead_group_select_free_suffix_format,
                    freeCount);
            subtitle += freeSubtitlePart;
        }

        return subtitle;
    }
}
