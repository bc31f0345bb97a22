/*
 * Serves as the base of every menu item form reducer and holds the shared helpers that turn the
 * item's option groups and chosen quantities into form rows. rebuild is the path used when choices
 * change. It first recreates the whole form through MenuItemFormUpdate. It then applies
 * ExpandGroupUpdater for each group whose open state differs from the old form, and
 * CounterFormReducer when the old count was not 1.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.common.Amount;
import com.meldelia.levelup.ui.screen.menuitem.FormRow;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemData;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;
import com.meldelia.levelup.ui.screen.menuitem.OptionAppearance;

import java.util.Map;

/**
 * A change of the menu item form: takes the form and gives the changed form.
 */
public abstract class FormReducer {

    public abstract FormState update(FormState formState);

    /**
     * The header of a group: its subtitle is the given text (the chosen options), or the group's
     * rule while nothing is chosen.
     */
    protected static FormRow.OptionGroupItem createGroupRow(final MenuOptionGroup group,
            final boolean expanded, final String title, final String subtitle,
            final MenuItemFormatter formatter) {
        // A group without a maximum is passed as Long.MAX_VALUE; for example, min 1, no max and 2
        // free becomes formatGroupSubtitle(1, Long.MAX_VALUE, 2). The subtitle must not be null,
        // since isEmpty is called on it.
        final Long max = group.getMaximumChoices();
        final String text = !subtitle.isEmpty() ? subtitle : formatter.formatGroupSubtitle(
                group.getMinimumChoices(), max == null ? Long.MAX_VALUE : max, group.getFreeChoices());
        return new FormRow.OptionGroupItem(group.getId(), title, text, expanded,
                OptionAppearance.DEFAULT);
    }

    protected static FormRow.OptionItem createOptionRow(final MenuOption option,
            final MenuOptionGroup group, final MenuItemFormatter formatter, final int quantity) {
        // The option's price is formatted once here and stored with its raw amount; the maximum
        // quantity is narrowed from long to int, and style is left null.
        final long price = option.getPriceAmount().getAmount();
        return new FormRow.OptionItem(option.getId(), group.getId(), option.getName(),
                new Amount(price, formatter.formatMoney(price)), quantity,
                (int) option.getMaximumQuantity(), group.isSelectOne(), null);
    }

    protected static String groupTitle(final MenuOptionGroup group,
            final Map<Long, Integer> quantities) {
        return group.getName();
    }

    /**
     * @return the names of the group's chosen options.
     */
    protected static String groupSubtitle(final MenuOptionGroup group,
            final Map<Long, Integer> quantities) {
        final StringBuilder names = new StringBuilder();
        for (final MenuOption option : group.getOptions()) {
            final Integer quantity = quantities.get(option.getId());
            if (quantity != null && quantity > 0) {
                // Example: quantities A=2, B=0 and C=1 give "A, C". Names follow the group's
                // option order, and an empty result lets createGroupRow fall back to the group's
                // rule.
                names.append(names.length() == 0 ? "" : ", ").append(option.getName());
            }
        }
        return names.toString();
    }

    /**
     * @return a copy of the choices, for a reducer to change.
     */
    static OrderAheadOptionSelections copyOf(final OrderAheadOptionSelections selections) {
        // The copy's map is cleared before the source's quantities are put in, so it holds exactly
        // the source's entries whatever the constructor put there.
        final OrderAheadOptionSelections copy = new OrderAheadOptionSelections(selections.getMenuItem());
        copy.getSelectedQuantities().clear();
        copy.getSelectedQuantities().putAll(selections.getSelectedQuantities());
        return copy;
    }

    /**
     * @return the group that holds the option, or null.
     */
    static MenuOptionGroup findGroupOf(final OrderAheadOptionSelections selections, final long optionId) {
        // Groups are searched in getNestedOptionGroups order, and the first one that holds the
        // option wins.
        for (final MenuOptionGroup group : selections.getNestedOptionGroups()) {
            for (final MenuOption option : group.getOptions()) {
                if (option.getId() == optionId) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Builds the form again from new choices, keeping the item quantity, the instructions and
     * which groups are open.
     */
    static FormState rebuild(final FormState formState, final OrderAheadOptionSelections selections,
            final MenuItemFormatter formatter) {
        // Instructions and count are read from the old rows, with the last of each winning; they
        // stay null and 1 when no such row exists.
        String instructions = null;
        int count = 1;
        for (final FormRow row : formState.rows) {
            if (row instanceof FormRow.InstructionsItem) {
                instructions = ((FormRow.InstructionsItem) row).instructions;
            } else if (row instanceof FormRow.CounterField) {
                count = ((FormRow.CounterField) row).count;
            }
        }
        FormState rebuilt = new MenuItemFormUpdate(
                new MenuItemData(selections.getMenuItem(), selections, count, instructions),
                formatter).update(formState);
        // Each old header whose expanded flag differs from the matching rebuilt header is toggled
        // once through ExpandGroupUpdater, which also adds or removes its option rows, so open
        // groups stay open and closed ones stay closed.
        for (final FormRow row : formState.rows) {
            if (row instanceof FormRow.OptionGroupItem) {
                final FormRow.OptionGroupItem group = (FormRow.OptionGroupItem) row;
                for (final FormRow newRow : rebuilt.rows) {
                    if (newRow instanceof FormRow.OptionGroupItem
                            && ((FormRow.OptionGroupItem) newRow).id == group.id
                            && ((FormRow.OptionGroupItem) newRow).expanded != group.expanded) {
                        rebuilt = new ExpandGroupUpdater(group.id, formatter).update(rebuilt);
                        break;
                    }
                }
            }
        }
        // A count of 1 needs no step; otherwise CounterFormReducer is given count - 1, for example
        // 2 for a count of 3.
        if (count != 1) {
            rebuilt = new CounterFormReducer(count - 1, formatter).update(rebuilt);
        }
        return rebuilt;
    }
}
