/*
 * Sets one option's quantity to 1 or 0 on the selections that copyOf returns for the form, then
 * builds the new form state from them with rebuild and the formatter.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

/**
 * Chooses an option (in a select-one group, in place of the other options) or unchooses it.
 */
public final class OptionRowUpdate extends FormReducer {

    private final long optionId;

    private final boolean select;

    private final MenuItemFormatter formatter;

    public OptionRowUpdate(final long optionId, final boolean select, final MenuItemFormatter formatter) {
        this.optionId = optionId;
        this.select = select;
        this.formatter = formatter;
    }

    @Override
    public final FormState update(final FormState formState) {
        final OrderAheadOptionSelections selections = copyOf(formState.optionSelections);
        if (select) {
            // Only when selecting in a select-one group are all of the group's options zeroed
            // first, so the chosen one ends as the group's only choice. For example, with A at 1,
            // choosing B sets A and B to 0 and then B to 1. A group that is not found, or is not
            // select-one, leaves the other options alone.
            final MenuOptionGroup group = findGroupOf(selections, optionId);
            if (group != null && group.isSelectOne()) {
                for (final MenuOption option : group.getOptions()) {
                    selections.setQuantity(option.getId(), 0);
                }
            }
        }
        // The quantity is set, not added, so selecting an option that is already at 3 leaves it at
        // 1.
        selections.setQuantity(optionId, select ? 1 : 0);
        return rebuild(formState, selections, formatter);
    }
}
