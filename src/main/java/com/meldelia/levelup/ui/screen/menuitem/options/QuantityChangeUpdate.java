/*
 * Changes one option's quantity by one on the selections that copyOf returns, then rebuilds the
 * form from them with the formatter.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

/**
 * Raises or lowers an option's quantity by one.
 */
public final class QuantityChangeUpdate extends FormReducer {

    private final long optionId;

    private final boolean isAdd;

    private final MenuItemFormatter formatter;

    public QuantityChangeUpdate(final long optionId, final boolean isAdd, final MenuItemFormatter formatter) {
        this.optionId = optionId;
        this.isAdd = isAdd;
        this.formatter = formatter;
    }

    @Override
    public final FormState update(final FormState formState) {
        final OrderAheadOptionSelections selections = copyOf(formState.optionSelections);
        final Integer quantity = selections.getSelectedQuantities().get(optionId);
        final int current = quantity != null ? quantity : 0;
        // An option with no entry counts as 0, and the result is floored at 0 with no upper bound
        // here. So 2 goes to 3 or to 1, and lowering 0 leaves it at 0.
        selections.setQuantity(optionId, Math.max(0, current + (isAdd ? 1 : -1)));
        return rebuild(formState, selections, formatter);
    }
}
