/*
 * Sets the typed text on every instructions row of the form while keeping each row's own
 * maxLength, then copies the form state with the new rows and every other field unchanged. The
 * rows are first copied into a new list, so the incoming state's list is left as it was.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.ui.screen.menuitem.FormRow;
import com.meldelia.levelup.ui.screen.menuitem.FormState;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the typed special instructions in the form.
 */
public final class InstructionsUpdater extends FormReducer {

    private final String text;

    public InstructionsUpdater(final String text) {
        this.text = text;
    }

    @Override
    public final FormState update(final FormState formState) {
        final List<FormRow> rows = new ArrayList<>(formState.rows);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FormRow.InstructionsItem) {
                rows.set(i, new FormRow.InstructionsItem(text,
                        ((FormRow.InstructionsItem) rows.get(i)).maxLength));
            }
        }
        return formState.copy(rows, formState.optionSelections, formState.name, formState.price,
                formState.change);
    }
}
