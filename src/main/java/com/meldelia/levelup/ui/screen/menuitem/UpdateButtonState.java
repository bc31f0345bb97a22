/*
 * An immutable holder of the update button's label, stored as given.
 */
package com.meldelia.levelup.ui.screen.menuitem;

/**
 * The text of the update button.
 */
public final class UpdateButtonState {

    public final String text;

    public UpdateButtonState(final String text) {
        this.text = text;
    }
}
