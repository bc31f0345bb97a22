/*
 * Wraps the single ViewAnimator used by the list form of the menu as a value object, with a
 * non-null check and equality, hash and text all based on that one view.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.list;

import android.widget.ViewAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class ListViews {
    final ViewAnimator animator;

    public ListViews(ViewAnimator viewAnimator) {
        // Rejects a null animator, naming it "animator" in the failure.
        Intrinsics.checkParameterIsNotNull(viewAnimator, "animator");
        this.animator = viewAnimator;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Any other type or null gives false; otherwise the result follows the animator's own
            // equals.
            return (obj instanceof ListViews) && Intrinsics.areEqual(this.animator, ((ListViews) obj).animator);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is the animator's hash, with 0 kept only for a null field.
        ViewAnimator viewAnimator = this.animator;
        if (viewAnimator != null) {
            return viewAnimator.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "ListViews(animator=" + this.animator + ")";
    }
}
