/*
 * Toggles one option group's header between open and closed, and adds or removes that group's
 * option rows right below it. It works on a copy of the rows and finds the header by group id.
 * When opening, it builds option rows from the group found in the current selections, looking up
 * each quantity by option id. If the header, the selections or the group cannot be found, it
 * returns the input state unchanged; the change field is carried over as it was.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.FormRow;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a group (its first six options, then a show-more row when it has more) or closes it.
 */
public final class ExpandGroupUpdater extends FormReducer {

    private final long groupId;

    private final MenuItemFormatter formatter;

    public ExpandGroupUpdater(final long groupId, final MenuItemFormatter formatter) {
        this.groupId = groupId;
        this.formatter = formatter;
    }

    @Override
    public final FormState update(final FormState formState) {
        final OrderAheadOptionSelections selections = formState.optionSelections;
        // Copied so the input state's list is never changed and an early return still hands back
        // the untouched form.
        final List<FormRow> rows = new ArrayList<>(formState.rows);
        int index = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FormRow.OptionGroupItem
                    && ((FormRow.OptionGroupItem) rows.get(i)).id == groupId) {
                index = i;
                break;
            }
        }
        if (index < 0 || selections == null) {
            return formState;
        }
        final FormRow.OptionGroupItem header = (FormRow.OptionGroupItem) rows.get(index);
        rows.set(index, new FormRow.OptionGroupItem(header.id, header.title, header.subtitle,
                !header.expanded, header.appearance));
        if (header.expanded) {
            // Closing relies on the group's rows sitting right after its header: removal stops at
            // the first row that is of another group or type, so those rows must be contiguous.
            while (index + 1 < rows.size() && isRowOfGroup(rows.get(index + 1))) {
                rows.remove(index + 1);
            }
        } else {
            final MenuOptionGroup group = findGroup(selections);
            if (group == null) {
                // Returning the input state here also drops the header toggle made above, since
                // that toggle was applied only to the copy.
                return formState;
            }
            final List<FormRow> optionRows = new ArrayList<>();
            final List<MenuOption> options = group.getOptions();
            for (int i = 0; i < options.size() && i < 6; i++) {
                // An option with no entry in the quantities map shows quantity 0.
                final Integer quantity = selections.getSelectedQuantities().get(options.get(i).getId());
                optionRows.add(createOptionRow(options.get(i), group, formatter,
                        quantity != null ? quantity : 0));
            }
            // Example: a group of 8 options shows options 1 to 6 followed by one show-more row,
            // while a group of exactly 6 gets no show-more row.
            if (options.size() > 6) {
                optionRows.add(new FormRow.OptionGroupRow(groupId));
            }
            rows.addAll(index + 1, optionRows);
        }
        return formState.copy(rows, selections, formState.name, formState.price, formState.change);
    }

    private boolean isRowOfGroup(final FormRow row) {
        return (row instanceof FormRow.OptionItem && ((FormRow.OptionItem) row).groupId == groupId)
                || (row instanceof FormRow.OptionGroupRow && ((FormRow.OptionGroupRow) row).groupId == groupId);
    }

    private MenuOptionGroup findGroup(final OrderAheadOptionSelections selections) {
        for (final MenuOptionGroup group : selections.getNestedOptionGroups()) {
            if (group.getId() == groupId) {
                return group;
            }
        }
        return null;
    }
}
