/*
 * Click handler that opens a confirmation dialog whose title, message and button labels all come
 * from string resources. The negative button has no listener, so it only dismisses the dialog,
 * while the positive button gets a CancelProcessingClickListener bound to the same fragment. The
 * fragment must be attached when the click arrives, since the dialog is built with requireContext.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meldelia.levelup.ui.ResourceIds.StringIds;

final class ProcessingOrderAlertListener implements View.OnClickListener {
    private final ProcessingOrderFragment processingFragment;

    ProcessingOrderAlertListener(final ProcessingOrderFragment processingFragment) {
        this.processingFragment = processingFragment;
    }

    @Override
    public void onClick(final View view) {
        /* Asks for confirmation; the positive button closes the processing order screen. */
        new AlertDialog.Builder(processingFragment.requireContext())
                .setTitle(
                        StringIds.levelup_order_ahead_processing_order_alert_title)
                .setMessage(
                        StringIds.levelup_order_ahead_processing_order_alert_message)
                .setNegativeButton(StringIds.levelup_order_ahead_processing_order_alert_negative_button,
                        null)
                .setPositiveButton(StringIds.levelup_order_ahead_processing_order_alert_positive_button,
                        new CancelProcessingClickListener(processingFragment))
                .show();

    }
}
