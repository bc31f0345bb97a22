package com.meldelia.levelup.ui.screen.orderaheadmenu.view;

import android.support.annotation.NonNull;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Top level views the [OrderAheadMenuViewBinder] changes visibility for.
 */
public final class MenuChildViews {

    /**
     * The view shown when the menu is not loading.
     */
    @NonNull
    final View container;
    /**
     * The progress shown while the menu is loading.
     */
    @NonNull
    final View loadingSpinner;

    /**
     * @param container the container whose visibility is changed based on the current loading status
     * @param loadingSpinner the spinner shown while the menu is loading.
     */
    public MenuChildViews(@NonNull View container, @NonNull View loadingSpinner) {
        // A null container or spinner fails here at construction rather than later when render
        // changes visibility.
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(loadingSpinner, "loadingSpinner");
        this.container = container;
        this.loadingSpinner = loadingSpinner;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MenuChildViews) {
                MenuChildViews menuChildViews = (MenuChildViews) o;
                // Equality is by the two views' own equals, so two wrappers of the same pair of
                // views compare equal.
                if (Intrinsics.areEqual(this.container, menuChildViews.container) && Intrinsics.areEqual(this.loadingSpinner, menuChildViews.loadingSpinner)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        View view = this.container;
        int i = 0;
        // Combines the two view hashes as container * 31 + spinner; for hashes 2 and 3 this gives
        // 65.
        int hashCode = (view != null ? view.hashCode() : 0) * 31;
        View view2 = this.loadingSpinner;
        if (view2 != null) {
            i = view2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "MenuChildViews(container=" + this.container + ", loadingSpinner=" + this.loadingSpinner + ")";
    }
}
