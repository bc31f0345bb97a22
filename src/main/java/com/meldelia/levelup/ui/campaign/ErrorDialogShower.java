/*
 * Shows one error response in a dialog. show builds a BasicDialogFragment from the title and
 * message that ErrorMessages derives from the error, then adds it to the activity's fragment
 * manager.
 */
package com.meldelia.levelup.ui.campaign;

import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

/**
 * Shows an error response in a dialog, with the title and message {@link ErrorMessages} gives it.
 */
public final class ErrorDialogShower {

    private final FragmentActivity activity;

    private final ErrorResponse error;

    public ErrorDialogShower(final FragmentActivity activity, final ErrorResponse error) {
        this.activity = activity;
        this.error = error;
    }

    public void show() {
        // The dialog is tagged with the BasicDialogFragment class name.
        BasicDialogFragment.newInstance(ErrorMessages.errorTitle(activity, error),
                ErrorMessages.errorMessage(activity, error))
                .show(activity.getSupportFragmentManager(), BasicDialogFragment.class.getName());
    }
}
