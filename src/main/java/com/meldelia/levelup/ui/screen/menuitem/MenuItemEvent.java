/*
 * Models the menu item screen's inputs as a closed set of immutable event classes, each carrying
 * only the id, text or number its handler needs. None of them overrides equals, so two events with
 * the same data are still different objects.
 */
package com.meldelia.levelup.ui.screen.menuitem;

/**
 * The events the menu item screen sends to its view model.
 */
public abstract class MenuItemEvent {

    /**
     * Private, so the nested classes are the only events and a handler can match them all with
     * instanceof.
     */
    private MenuItemEvent() {
    }

    /**
     * Loads the menu item; sent first.
     */
    public static final class Load extends MenuItemEvent {
    }

    public static final class AddClicked extends MenuItemEvent {
    }

    public static final class SaveClicked extends MenuItemEvent {
    }

    public static final class RemoveClicked extends MenuItemEvent {
    }

    public static final class InstructionsChanged extends MenuItemEvent {
        public final String text;

        public InstructionsChanged(final String text) {
            this.text = text;
        }
    }

    public static final class CustomerNameChanged extends MenuItemEvent {
        public final String name;

        public CustomerNameChanged(final String name) {
            this.name = name;
        }
    }

    /**
     * The item quantity goes up or down by the delta.
     */
    public static final class QuantityChanged extends MenuItemEvent {
        /**
         * The sign gives the direction: 1 raises the quantity by one and -1 lowers it by one.
         */
        public final int delta;

        public QuantityChanged(final int delta) {
            this.delta = delta;
        }
    }

    /**
     * An option's quantity goes up by one, or down by one.
     */
    public static final class OptionSelected extends MenuItemEvent {
        public final long optionId;
        /**
         * true adds one to the option's quantity and false removes one.
         */
        public final boolean isAdd;

        public OptionSelected(final long optionId, final boolean isAdd) {
            this.optionId = optionId;
            this.isAdd = isAdd;
        }
    }

    /**
     * An option is chosen, or unchosen when it was chosen.
     */
    public static final class OptionClicked extends MenuItemEvent {
        /**
         * Unlike OptionSelected, this carries no direction; whether it chooses or unchooses
         * depends on the option's current state.
         */
        public final long optionId;

        public OptionClicked(final long optionId) {
            this.optionId = optionId;
        }
    }

    public static final class ShowMoreClicked extends MenuItemEvent {
        public final long groupId;

        public ShowMoreClicked(final long groupId) {
            this.groupId = groupId;
        }
    }

    public static final class ExpandGroupClicked extends MenuItemEvent {
        public final long groupId;

        public ExpandGroupClicked(final long groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * Scrolls the list to the row at the index.
     */
    public static final class ScrollToGroup extends MenuItemEvent {
        /**
         * An index into the form's list of rows.
         */
        public final int index;

        public ScrollToGroup(final int index) {
            this.index = index;
        }
    }
}
