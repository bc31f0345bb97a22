package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meldelia.levelup.ui.widget.SlidingSheetBehavior;

/**
 * Empty {@link FrameLayout} used to automatically associate a child {@link SlidingSheetBehavior} with the
 * {@link SlidingSheetLayout}.
 */
@CoordinatorLayout.DefaultBehavior(SlidingSheetBehavior.class)
public final class SlidingSheetLayout extends FrameLayout {

    /**
     * @return the child {@link SlidingSheetBehavior}
     */
    @NonNull
    public final SlidingSheetBehavior getBehavior() {
        //noinspection ConstantConditions
        return (SlidingSheetBehavior) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior();
    }

    /**
     * Passes a null context to FrameLayout, so this constructor cannot build a usable view.
     */
    protected SlidingSheetLayout() {
        super(null);
    }

    public SlidingSheetLayout(Context context) {
        super(context);
    }

    public SlidingSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
