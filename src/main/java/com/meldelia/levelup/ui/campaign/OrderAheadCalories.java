/*
 * Builds calorie text for an order-ahead menu item. Two boolean resources choose the mode. The
 * full display adds calories of selected options and scales by servings with rounding. The
 * item-only display shows the item's own calories or caloric description. CalorieLabel loads the
 * selected option quantities on first use and wraps purely numeric results in a format string.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.Nutrition;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OrderAheadCalories {
    public static final OrderAheadCalories INSTANCE = new OrderAheadCalories();

    private OrderAheadCalories() {
    }

    public static final CalorieLabel createCalorieLabel(Context context, MenuItem menuItem) {
        return new CalorieLabel(context, menuItem);
    }

    public static final class CalorieLabel {
        /**
         * Option id to selected quantity, loaded from the item's selections on the first getLabel
         * call and kept after that. Only the keys affect the sums; the quantities are not read.
         */
        public Map<Long, Integer> nutritionByOption;
        private final Context context;
        private final MenuItem menuItem;
        /**
         * Multiplier for the full display. At 1 or less with no option calories, the item's own
         * text is shown unscaled.
         */
        public int servings = 1;

        public CalorieLabel(Context context, MenuItem menuItem) {
            this.context = context;
            this.menuItem = menuItem;
        }

        public final String getLabel() {
            if (nutritionByOption == null) {
                nutritionByOption = new OrderAheadOptionSelections(this.menuItem).getSelectedQuantities();
            }
            String calories;
            // The full display is checked first, so it wins when both flags are set.
            if (isCalorieDisplayEnabled(context)) {
                calories = describeCalories(this.menuItem, nutritionByOption, servings);
            } else if (isCalorieOnlyDisplayEnabled(context)) {
                calories = describeCaloriesOfItem(this.menuItem);
            } else {
                calories = "";
            }
            // Descriptions and empty text are returned as they are.
            if (hasText(calories)) {
                return context.getResources().getString(ResourceIds.StringIds.levelup_order_ahead_calories, calories);
            }
            return calories;
        }

        // Only numeric values get the calorie format.
        private static boolean hasText(String str) {
            // toIntOrNull also accepts a leading minus, so -5 counts as numeric, while a
            // description such as 200-300 does not.
            return (str.length() > 0) && kotlin.text.StringsKt.toIntOrNull(str) != null;
        }
    }

    public static boolean isCalorieDisplayEnabled(Context context) {
        return readCalorieDisplayFlag(context);
    }

    public static boolean isCalorieDisplayAny(Context context) {
        // True when either display flag is set.
        return readCalorieDisplayFlag(context) || readCalorieOnlyFlag(context);
    }

    private static boolean readCalorieDisplayFlag(Context context) {
        return context.getResources().getBoolean(ResourceIds.BoolIds.levelup_is_order_ahead_calorie_display_enabled);
    }

    public static boolean isCalorieOnlyDisplayEnabled(Context context) {
        return readCalorieOnlyFlag(context);
    }

    private static boolean readCalorieOnlyFlag(Context context) {
        return context.getResources().getBoolean(ResourceIds.BoolIds.levelup_is_order_ahead_calorie_display_only_enabled);
    }

    private static List<MenuOption> listOptions(MenuItem menuItem) {
        List<MenuOption> arrayList = new ArrayList<>();
        // Options from every nested group go into one flat list; an option that appears in several
        // groups is kept each time.
        for (MenuOptionGroup menuOptionGroup : menuItem.getNestedOptionGroups()) {
            arrayList.addAll(menuOptionGroup.getOptions());
        }
        return arrayList;
    }

    private static int sumOptionCalories(MenuItem menuItem, Map<Long, Integer> map) {
        List<MenuOption> selectedOptions = new ArrayList<>();
        for (MenuOption menuOption : listOptions(menuItem)) {
            // An option is selected when its id is a key in the map, whatever quantity it maps to,
            // even 0.
            if (map.containsKey(menuOption.getId())) {
                selectedOptions.add(menuOption);
            }
        }
        int total = 0;
        for (MenuOption option : selectedOptions) {
            int optionCalories = 0;
            // Options without nutrition or with null calories add 0.
            if (!(option.getNutrition() == null || option.getNutrition().getCalories() == null)) {
                optionCalories = option.getNutrition().getCalories().intValue();
            }
            total += optionCalories;
        }
        return total;
    }

    public static String describeCaloriesOfItem(MenuItem menuItem) {
        Nutrition nutrition = menuItem.getNutrition();
        if (nutrition != null) {
            Integer calories = nutrition.getCalories();
            // Calories of 0 or less fall back to the description.
            if (calories != null && calories.intValue() > 0) {
                return String.valueOf(nutrition.getCalories());
            }
            String caloricDescription = nutrition.getCaloricDescription();
            // An empty description gives an empty string.
            if (!(caloricDescription.length() == 0)) {
                return caloricDescription;
            }
            return "";
        }
        return "";
    }

    public static String describeCalories(MenuItem menuItem, Map<Long, Integer> map, int i) {
        Nutrition nutrition = menuItem.getNutrition();
        if (nutrition != null) {
            // With one serving or less and no option calories, the result matches
            // describeCaloriesOfItem, unrounded.
            if (i <= 1 && sumOptionCalories(menuItem, map) <= 0) {
                Integer calories = nutrition.getCalories();
                if (calories != null && calories.intValue() > 0) {
                    return String.valueOf(nutrition.getCalories());
                }
                String caloricDescription = nutrition.getCaloricDescription();
                if (!(caloricDescription.length() == 0)) {
                    return caloricDescription;
                }
                return "";
            }
            int itemCalories = 0;
            if (menuItem.getNutrition() != null && menuItem.getNutrition().getCalories() != null) {
                itemCalories = menuItem.getNutrition().getCalories().intValue();
            }
            // Example: item 120 with selected options of 30 and 15 at 2 servings gives (120 + 45)
            // * 2 = 330.
            int total = (itemCalories + sumOptionCalories(menuItem, map)) * i;
            // Above 50 round to the nearest 10, otherwise to the nearest 5.
            if (total > 50) {
                // Integer division rounds half up to tens: 333 gives 338 / 10 * 10 = 330, and 335
                // gives 340.
                total = (total + 5) / 10 * 10;
            } else if (total > 0) {
                // Rounds half up to fives: 22 gives (24.5 / 5) = 4.9, cut to 4, so 20; 23 gives
                // 5.1, cut to 5, so 25. Zero or negative totals are left unrounded.
                total = (int) ((((double) total) + 2.5d) / 5.0d) * 5;
            }
            return String.valueOf(total);
        }
        // With no nutrition on the item the text is empty even when options carry calories.
        return "";
    }
}
