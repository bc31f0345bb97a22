/*
 * Immutable value holding the label text for the add button, built in the view model from
 * formatAddButtonLabel and compared by that text.
 */
package com.meldelia.levelup.ui.screen.menuitem;

public final          class AddButtonState {

    public final String text;

    public AddButtonState(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof AddButtonState) {
            AddButtonState other = (AddButtonState) o;
            // Two null texts count as equal, which matches hashCode returning 0 for a null text.
            return text == null ? other.text == null : text.equals(other.text);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return text != null ? text.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AddButtonState(text=" + text + ")";
    }
}
