package com.meldelia.levelup.ui.screen.orderaheadmenu;

/**
 * Data for the conveyance picker.
 *
 * isPickup: Whether the fulfillment is currently pickup or delivery.
 * isVisible: Whether the toggle is visible or not.
 */
public final class MenuConveyancePickerData {
    public final boolean isPickup;
    public final boolean isVisible;

    public MenuConveyancePickerData(final boolean isPickup, final boolean isVisible) {
        this.isPickup = isPickup;
        this.isVisible = isVisible;
    }

    /**
     * Uses the default for each argument whose bit is set in defaultsMask.
     */
    public MenuConveyancePickerData(final boolean isPickup, final boolean isVisible, final int defaultsMask) {
        // Bit 1 makes isPickup true and bit 2 makes isVisible false; mask 3 gives pickup with the
        // toggle hidden.
        this((defaultsMask & 1) != 0 ? true : isPickup, (defaultsMask & 2) != 0 ? false : isVisible);
    }

    public MenuConveyancePickerData() {
        // The arguments passed are ignored because mask 3 replaces both.
        this(false, false, 3);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof MenuConveyancePickerData) {
                final MenuConveyancePickerData other = (MenuConveyancePickerData) o;
                if (isPickup == other.isPickup && isVisible == other.isVisible) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Values run 0 to 32; for example pickup and visible give 1*31+1 = 32.
        return (isPickup ? 1 : 0) * 31 + (isVisible ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "MenuConveyancePickerData(isPickup=" + isPickup + ", isVisible=" + isVisible + ")";
    }
}
