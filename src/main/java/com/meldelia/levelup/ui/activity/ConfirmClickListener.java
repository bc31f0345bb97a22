/*
 * A click handler that closes the confirmation dialog, sets RESULT_OK and finishes the support
 * activity.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the support ticket screen once the user has seen that the ticket was sent; the screen
 * that opened it is told the ticket went through.
 */
final class ConfirmClickListener implements View.OnClickListener {

    private final LevelUpSupportActivity activity;

    ConfirmClickListener(LevelUpSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before finish, so its window is not torn down while it is still
        // showing.
        activity.getBottomConfirmationDialog().dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
