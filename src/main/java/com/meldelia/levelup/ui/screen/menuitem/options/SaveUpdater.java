/*
 * Checks the form's option groups and, if every checked group is in range, saves the item through
 * the update-cart use case and turns the outcome into a form change. One pass over the rows does
 * both jobs: it checks each group row against the nested option groups of the selections, and it
 * picks up the instructions and count from their rows. The save blocks the calling thread until
 * the use case emits.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.FormChange;
import com.meldelia.levelup.ui.screen.menuitem.FormRow;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartCommand;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartResult;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartUseCase;

/**
 * Adds the item to the cart, or updates its cart item. A shown group whose choices are out of its
 * range stops the save, and the form points at that group instead.
 */
public final class SaveUpdater extends FormReducer {

    private final UpdateCartUseCase updateCartUseCase;

    public SaveUpdater(final UpdateCartUseCase updateCartUseCase) {
        this.updateCartUseCase = updateCartUseCase;
    }

    @Override
    public final FormState update(final FormState formState) {
        final OrderAheadOptionSelections selections = formState.optionSelections;
        // With no selections there is nothing to save, so the state comes back unchanged.
        if (selections == null) {
            return formState;
        }
        String instructions = null;
        // These defaults apply when the form has no instructions row or counter row: no
        // instructions and a quantity of one.
        int count = 1;
        for (int i = 0; i < formState.rows.size(); i++) {
            final FormRow row = formState.rows.get(i);
            if (row instanceof FormRow.OptionGroupItem) {
                final MenuOptionGroup group =
                        findGroup(selections, ((FormRow.OptionGroupItem) row).id);
                // The first out-of-range group stops the save, and ScrollTo carries that row's
                // index, so the fourth row gives 3. A group row whose id matches no nested group
                // is not checked.
                if (group != null && !group.hasOptionSelectionsInValidRange(
                        selections.getSelectedQuantities())) {
                    return formState.copy(formState.rows, selections, formState.name,
                            formState.price, new FormChange.ScrollTo(i));
                }
            } else if (row instanceof FormRow.InstructionsItem) {
                instructions = ((FormRow.InstructionsItem) row).instructions;
            } else if (row instanceof FormRow.CounterField) {
                count = ((FormRow.CounterField) row).count;
            }
        }
        // toBlocking().first() waits on the calling thread for the single result.
        // UpdateCartUseCase turns errors into Failure, so an error arrives here as a result rather
        // than as a thrown exception.
        final UpdateCartResult result = updateCartUseCase.execute(new UpdateCartCommand.Save(
                selections.getMenuItem(), selections.getSelectedQuantities(), count, instructions))
                .toBlocking().first();
        // Success becomes Navigate and Failure becomes Reset. Rows and selections are kept as they
        // were in both cases.
        return formState.copy(formState.rows, selections, formState.name, formState.price,
                result instanceof UpdateCartResult.Success
                        ? FormChange.Navigate.INSTANCE : FormChange.Reset.INSTANCE);
    }

    /**
     * Searches the nested groups in order for a matching id and returns null when none matches.
     */
    private static MenuOptionGroup findGroup(final OrderAheadOptionSelections selections,
            final long groupId) {
        for (final MenuOptionGroup group : selections.getNestedOptionGroups()) {
            if (group.getId() == groupId) {
                return group;
            }
        }
        return null;
    }
}
