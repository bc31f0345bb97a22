/*
 * Handles the Next button on the missed-points screen. When the reason field has text, it opens
 * the resource-named receipt map activity for a result, passing that reason as an extra. The
 * reason comes from the activity's field at click time. The request code is shared with
 * FaqLandingActivity so MissedPointsActivity can recognise the result and pass it back.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.IntentFactory;

/**
 * Click listener to navigate to the {@link ReceiptMapActivity}.
 */
final class MissedPointsNextClickListener implements View.OnClickListener {

    private final MissedPointsActivity missedPointsActivity;

    MissedPointsNextClickListener(MissedPointsActivity missedPointsActivity) {
        this.missedPointsActivity = missedPointsActivity;
    }

    @Override
    public final void onClick(View v) {

        // A blank reason does nothing and gives no feedback, so the user stays on this screen
        // until a reason is chosen.
        if (!FieldValidator.isNotBlank(missedPointsActivity.getMissedPointsText())) {
            return;
        }

        final Intent intent = IntentFactory.createIntentForResource(missedPointsActivity,
                R.string.levelup_activity_receipt_map);
        intent.putExtra(ReceiptMapActivity.getMissedPointsExtra(),
                missedPointsActivity.getMissedPointsText().getText().toString());

        // The result returns to MissedPointsActivity.onActivityResult, which matches it against
        // this request code.
        missedPointsActivity.startActivityForResult(intent,
                FaqLandingActivity.getMissedPointsRequestCode());
    }
}
