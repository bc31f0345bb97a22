/*
 * Ties one menu option to its group's id under a row type chosen by the caller, and reports the
 * option's own id as the row's list id.
 */
package com.meldelia.levelup.list.rows;

import com.meldelia.levelup.core.model.orderahead.MenuOption;

/**
 * One option of an expanded group; the row type tells a check box, a quantity or a single choice.
 */
public final class OptionRow extends ListRow {

    public final MenuOption option;

    public final long optionGroupId;

    public OptionRow(final int rowType, final MenuOption option, final long optionGroupId) {
        super(rowType);
        this.option = option;
        this.optionGroupId = optionGroupId;
    }

    @Override
    public long getId() {
        return option.getId();
    }
}
