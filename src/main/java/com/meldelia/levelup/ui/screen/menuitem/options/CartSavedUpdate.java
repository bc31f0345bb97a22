/*
 * Marks the form as done after a save by setting its change to Navigate and copying the rows,
 * selections, name and price unchanged, so only the change differs from the input state.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.ui.screen.menuitem.FormChange;
import com.meldelia.levelup.ui.screen.menuitem.FormState;

/**
 * The cart was saved: the screen leaves with that result.
 */
public final class CartSavedUpdate extends FormReducer {

    @Override
    public final FormState update(final FormState formState) {
        return formState.copy(formState.rows, formState.optionSelections, formState.name,
                formState.price, FormChange.Navigate.INSTANCE);
    }
}
