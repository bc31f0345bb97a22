/*
 * Coordinator behavior for a sheet view; hide animates the sheet's vertical translation back to
 * zero and does nothing else.
 */
package com.meldelia.levelup.ui.widget

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

/**
 * The [CoordinatorLayout.Behavior] of a sheet that slides over the bottom of the screen, named by
 * the sheet's `layout_behavior`.
 */
class SlidingSheetBehavior(context: Context, attrs: AttributeSet?)
    : CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Slides [sheet] back to where it rests.
     */
    fun hide(sheet: View) {
        // Any vertical offset set elsewhere is animated away; the sheet's layout position is
        // unchanged.
        sheet.animate().translationY(0f).start()
    }
}
