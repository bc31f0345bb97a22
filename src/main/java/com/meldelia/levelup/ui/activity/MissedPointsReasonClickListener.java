/*
 * Fills the missed-points reason field from a list dialog. On click it hides the keyboard, loads
 * the reason strings from a resource array, and shows them as items. The chosen string is written
 * into the activity's EditText and the dialog closes, so the field holds only a list item and the
 * Next listener's blank check passes.
 */
package com.meldelia.levelup.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.FocusHelper;

/**
 * Tell the user to provide a reason why they missed the points for one of their transactions.
 */
final class MissedPointsReasonClickListener implements View.OnClickListener {

    private final MissedPointsActivity missedPointsActivity;

    MissedPointsReasonClickListener(MissedPointsActivity missedPointsActivity) {
        this.missedPointsActivity = missedPointsActivity;
    }

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden first because the clicked view is an EditText, so the dialog
        // opens without it covering the list.
        FocusHelper.hideKeyboard(v);

        // get the strings
        final String[] missedPointsStrings = missedPointsActivity.getResources()
                .getStringArray(R.array.levelup_faq_missed_points_reasons);

        final AlertDialog.Builder builder = new AlertDialog.Builder(missedPointsActivity);
        builder.setItems(missedPointsStrings, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int position) {
                        // Dialog positions match the array indices, for example position 2 writes
                        // missedPointsStrings[2].
                        missedPointsActivity.getMissedPointsText()
                                .setText(missedPointsStrings[position]);
                        dialog.dismiss();
                    }
                })
                .create();
        builder.show();
    }
}
