package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.pricing.MenuItemPriceCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple class to provide access to the state of the currently selected item options.
 */
public final class OrderAheadOptionSelections {
    /**
     * The selections in this cart item.
     */
    final Map<Long, Integer> selectedQuantities;
    /**
     * Lookup table filled by indexOptions from the nested option groups, keyed by option id; a
     * later id wins on duplicates.
     */
    private final MenuItem menuItem;
    private final Map<Long, MenuOption> optionsById;

    public OrderAheadOptionSelections(@NonNull final MenuItem menuItem) {
        this.menuItem = menuItem;

        // The defaults must be built before anything reads selectedQuantities, since the getters
        // expose this same map.
        this.selectedQuantities = buildDefaultSelections();
        optionsById = new HashMap<>();
        indexOptions();
    }

    @NonNull
    public MenuItem getMenuItem() {
        return menuItem;
    }

    public long getMenuItemId() {
        return menuItem.getId();
    }

    @NonNull
    public List<MenuOptionGroup> getNestedOptionGroups() {
        return menuItem.getNestedOptionGroups();
    }

    @NonNull
    public List<MenuOptionGroup> getOptionGroups() {
        return menuItem.getOptionGroups();
    }

    @NonNull
    public Map<Long, Integer> getSelectedQuantities() {
        return selectedQuantities;
    }

    /**
     * Generate price with options.
     *
     * @param quantity Quantity of the item selected.
     * @return the amount of the price based on the given quantity and the selections.
     */
    public long getPrice(final int quantity) {
        // A new calculator is built on each call, so the price always reflects the current
        // selections. For quantity 2 the calculator gets both the selections and the 2.
        return new MenuItemPriceCalculator(menuItem).calculatePrice(selectedQuantities, quantity)
                .getAmount();
    }

    /**
     * @param optionId id of the option to check for selection.
     * @return {@code true} if the option is selected, {@code false} otherwise.
     */
    public boolean isSelected(final long optionId) {
        // An option counts as selected while its id is a key, whatever the quantity; setQuantity
        // removes the key for 0 rather than storing 0.
        return selectedQuantities.keySet().contains(optionId);
    }

    /**
     * Set or clear the quantity of this option (and all of it's nested options).
     *
     * @param optionId the ID of the option to set a new quantity for.
     * @param quantity the quantity to set; 0 will clear the option.
     */
    public void setQuantity(final long optionId, final int quantity) {
        // Null here means the option is not selected yet; only a new selection pulls in the nested
        // defaults.
        final Integer oldQuantity = selectedQuantities.get(optionId);

        if (quantity == 0) {
            deselectOption(optionId);
        } else if (oldQuantity == null) {
            // Newly selecting an option.
            selectOption(optionId, quantity);
        } else {
            // Changing an existing quantity leaves nested selections as they are.
            selectedQuantities.put(optionId, quantity);
        }
    }

    /**
     * Restore selections from a cart item that matches the menu item.
     *
     * @param cartItem Cart item whose options and quantities need to be restored.
     */
    public void restoreFromCartItem(@NonNull final OrderAheadCartItem cartItem) {
        // Restoring replaces every current selection, including the defaults built by the
        // constructor.
        selectedQuantities.clear();
        selectedQuantities.putAll(cartItem.getOptionIdsToQuantities());
    }

    /**
     * Puts the option at the given quantity, then recursively selects each default of its nested
     * groups at quantity 1. A default that appears again under a nested option is put again.
     */
    private void selectOption(final long optionId, final int quantity) {
        selectedQuantities.put(optionId, quantity);
        final MenuOption option = findOption(optionId);
        if (option != null && option.getOptionGroups() != null) {
            for (final MenuOptionGroup group : option.getOptionGroups()) {
                for (final Long defaultOptionId : group.getDefaultOptionIds()) {
                    // Nested defaults always start at quantity 1, whatever quantity the parent
                    // got.
                    selectOption(defaultOptionId, 1);
                }
            }
        }
    }

    /**
     * Build a list of defaults for the item and all of its nested options.
     *
     * @return The map of {@link MenuOption} ids to selected quantities.
     */
    @NonNull
    private Map<Long, Integer> buildDefaultSelections() {
        // Defaults are gathered from the nested groups only, but they are matched against options
        // reached from the top-level groups.
        final List<Long> recentDefaultIds = new ArrayList<>();
        for (final MenuOptionGroup group : this.menuItem.getNestedOptionGroups()) {
            recentDefaultIds.addAll(group.getDefaultOptionIds());
        }
        return collectDefaultSelections(this.menuItem.getOptionGroups(),
                recentDefaultIds);
    }

    /**
     * Walks the groups and records quantity 1 for each option whose id is in the default list,
     * descending only into selected options. An option that is not a default hides all of its
     * nested defaults.
     */
    private Map<Long, Integer> collectDefaultSelections(final List<MenuOptionGroup> nestedOptions,
            final List<Long> recentDefaultIds) {
        final Map<Long, Integer> selections = new HashMap<>();

        for (final MenuOptionGroup group : nestedOptions) {
            for (final MenuOption option : group.getOptions()) {
                // A linear search in a list, so each check costs the length of the default list.
                if (recentDefaultIds.contains(option.getId())) {
                    // default selected quantity should be 1
                    selections.put(option.getId(), 1);

                    if (option.getOptionGroups() != null) {
                        selections.putAll(collectDefaultSelections(option.getOptionGroups(),
                                recentDefaultIds));
                    }
                }
            }
        }
        return selections;
    }

    private void indexOptions() {
        for (final MenuOptionGroup group : menuItem.getNestedOptionGroups()) {
            for (final MenuOption option : group.getOptions()) {
                optionsById.put(option.getId(), option);
            }
        }
    }

    @Nullable
    public MenuOption findOption(final long optionId) {
        // Scans the nested groups only; an option found only in the top-level groups gives null,
        // and the first match wins on duplicate ids.
        for (final MenuOptionGroup group : menuItem.getNestedOptionGroups()) {
            for (final MenuOption option : group.getOptions()) {
                if (option.getId() == optionId) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Removes the option and, recursively, every option in its nested groups, whether or not they
     * were selected.
     */
    private void deselectOption(final long optionId) {
        selectedQuantities.remove(optionId);
        final MenuOption option = findOption(optionId);
        if (option != null && option.getOptionGroups() != null) {
            for (final MenuOptionGroup group : option.getOptionGroups()) {
                for (final MenuOption nestedOption : group.getOptions()) {
                    deselectOption(nestedOption.getId());
                }
            }
        }
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        // Equality compares the menu item and the selections, so two objects with the same menu
        // item and selections are equal.
        return obj != null
                && obj.getClass() == OrderAheadOptionSelections.class
                && menuItem.equals(((OrderAheadOptionSelections) obj).menuItem)
                && selectedQuantities.equals(((OrderAheadOptionSelections) obj).selectedQuantities);
    }

    @Override
    public int hashCode() {
        // Depends on the mutable selection map, so the value changes whenever a selection changes.
        return menuItem.hashCode()
                + selectedQuantities.hashCode();
    }
}
