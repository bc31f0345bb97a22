/*
 * Closed set of one-off screen effects: show an error snackbar tied to a group, or dismiss it.
 * Because the base constructor is private, only the nested Show and Dismiss classes can extend it,
 * so an instanceof check on an effect has exactly these two cases.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.R;

public abstract class MenuItemEffect {

    private MenuItemEffect() {
    }

    /**
     * An effect representing a snackbar showing an error.
     */
    public static final class Show extends MenuItemEffect {

        /**
         * The index for the group to scroll to so that the user can see the error.
         */
        public final int scrollToGroupIndex;

        /**
         * String resource of the message.
         */
        public final int messageResId;

        /**
         * String resource of the action.
         */
        private final int actionResId;

        /**
         * Color resource of the message.
         */
        public final int colorResId;

        /**
         * The caller chooses only the group index. The message, action and color are always the
         * fixed error resources.
         */
        public Show(int scrollToGroupIndex) {
            this(
                    scrollToGroupIndex,
                    R.string.levelup_order_ahead_snackbar_error_text,
                    R.string.levelup_order_ahead_snackbar_error_action_text,
                    R.color.levelup_error_header_text_color
            );
        }

        private Show(int scrollToGroupIndex, int message, int action,
                int color) {
            this.scrollToGroupIndex = scrollToGroupIndex;
            this.messageResId = message;
            this.actionResId = action;
            this.colorResId = color;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof Show) {
                Show other = (Show) o;
                // Equality covers all four fields, and hashCode combines the same four, so equal
                // effects always hash alike.
                return scrollToGroupIndex == other.scrollToGroupIndex
                        && messageResId == other.messageResId
                        && actionResId == other.actionResId
                        && colorResId == other.colorResId;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The running value is multiplied by 31 before each next field is added. For example,
            // index 1 with all three resources 0 gives 31 × 31 × 31 = 29791.
            return ((scrollToGroupIndex * 31 + messageResId) * 31 + actionResId) * 31 + colorResId;
        }

        @Override
        public String toString() {
            return "Show(scrollToGroupIndex=" + scrollToGroupIndex + ", messageResId=" + messageResId
                    + ", actionResId=" + actionResId + ", colorResId=" + colorResId + ")";
        }
    }

    /**
     * Dismisses the showing snackbar.
     */
    public static final class Dismiss extends MenuItemEffect {

        /**
         * Dismiss defines no equals, so two instances are equal only when they are the same
         * object.
         */
        public Dismiss() {
        }
    }

}
