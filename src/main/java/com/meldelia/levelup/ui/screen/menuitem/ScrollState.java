/*
 * An immutable holder of a single list position, with no range check on its value.
 */
package com.meldelia.levelup.ui.screen.menuitem;

/**
 * The list position to scroll to.
 */
public final class ScrollState {

    public final int position;

    public ScrollState(final int position) {
        this.position = position;
    }
}
