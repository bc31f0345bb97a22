/*
 * Stateless click listener that just dismisses the clicked dialog; DialogPresenter uses its
 * INSTANCE for negative buttons, so they send no event themselves.
 */
package com.meldelia.levelup.ui.screen.common.dialog;

import android.content.DialogInterface;

/** Default OnClickListener to Dismiss the dialog */
final class DialogDismissListener implements DialogInterface.OnClickListener {

    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    /** {@inheritDoc} */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }

}
