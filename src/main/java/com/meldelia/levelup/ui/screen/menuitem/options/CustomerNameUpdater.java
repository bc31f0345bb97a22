/*
 * Reduces a customer name change to the form it was given, returning the same instance so the
 * state is identical to the one before.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.ui.screen.menuitem.FormState;

/**
 * A change of the customer name; the menu item form has no customer name field, so the form
 * stays as it is.
 */
public final class CustomerNameUpdater extends FormReducer {

    public CustomerNameUpdater(final String name) {
    }

    @Override
    public final FormState update(final FormState formState) {
        return formState;
    }
}
