/*
 * Value holder for the menu location picker: an optional location name and a visibility flag, with
 * equals, hashCode and toString built from both.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds information for showing a menu location picker.
 */
public final class MenuLocationPickerData {

    public final String locationName;
    public final boolean visible;

    public MenuLocationPickerData() {
        // Mask 3 includes bit 2, so visible becomes false; locationName is null.
        this(false, 3);
    }

    public MenuLocationPickerData(final String locationName,
            final boolean visible) {
        this.locationName = locationName;
        this.visible = visible;
    }

    public MenuLocationPickerData(boolean visible, int mask) {
        // locationName is always null here; bit 2 forces visible to false and otherwise the
        // argument is kept, e.g. mask 0 with true gives a visible picker with no name.
        this(null, (mask & 2) != 0 ? false : visible);
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            return (other instanceof MenuLocationPickerData) && Intrinsics.areEqual((Object) this.locationName,
                    (Object) ((MenuLocationPickerData) other).locationName) &&
                    this.visible == ((MenuLocationPickerData) other).visible;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null name contributes 0, so a default instance hashes to 0 * 31 + 0 = 0.
        int result = this.locationName != null ? this.locationName.hashCode() : 0;
        return result * 31 + (this.visible ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "MenuLocationPickerData(locationName=" + this.locationName + ", visible=" + this.visible + ")";
    }
}
