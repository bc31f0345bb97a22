/*
 * Holds a menu option group for a header row of row type 1 and reports the group's own id as the
 * row's list id; expanded starts false, as a Java boolean field does.
 */
package com.meldelia.levelup.list.rows;

import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;

/**
 * The header of an option group, which expands to show its options.
 */
public final class OptionGroupRow extends ListRow {

    public final MenuOptionGroup optionGroup;

    /**
     * Whether the group's options are shown under it.
     */
    public boolean expanded;

    public OptionGroupRow(final MenuOptionGroup optionGroup) {
        super(1);
        this.optionGroup = optionGroup;
    }

    @Override
    public long getId() {
        return optionGroup.getId();
    }
}
