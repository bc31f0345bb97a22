/*
 * Carries a list of options, their group's id and the row type they take once shown, in a row of
 * row type 7; the list is kept by reference, not copied.
 */
package com.meldelia.levelup.list.rows;

import com.meldelia.levelup.core.model.orderahead.MenuOption;

import java.util.List;

/**
 * The button that shows the rest of a group's options.
 */
public final class OptionOverflowRow extends ListRow {

    public final List<MenuOption> options;

    public final long optionGroupId;

    /**
     * The row type the hidden options get once shown.
     */
    public final int rowType;

    public OptionOverflowRow(final List<MenuOption> options, final long optionGroupId,
            final int rowType) {
        super(7);
        this.options = options;
        this.optionGroupId = optionGroupId;
        this.rowType = rowType;
    }
}
