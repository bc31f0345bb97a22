/*
 * Shows locations on a map and, once one is picked, opens the receipt-scan screen for it. That
 * screen also gets the missed-points text, which must be on this activity's launch intent. The
 * scan result comes back through onActivityResult, matched by a request code fixed when the class
 * loads.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.IntentFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Displays locations on a map and launches receipt scanning for a chosen location.
 */
public class ReceiptMapActivity extends LocationsMapActivity {

    /**
     * The key is built against LevelUpSupportActivity's class, so callers should get it through
     * getMissedPointsExtra rather than rebuild it.
     */
    @NotNull
    private static final String missedPointsExtra;

    private static final int requestCode;

    static {
        String key = ExtraKeys.createKey(LevelUpSupportActivity.class, "missed_points");
        missedPointsExtra = key;

        // Taken once, when the class loads, and used by onActivityResult to pick out results from
        // the scan screen.
        requestCode = IdGenerator.nextId();
    }

    public static final Companion companion = new Companion((byte) 0);

    @NotNull
    public static final String getMissedPointsExtra() {
        return missedPointsExtra;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes get only the super handling.
        if (requestCode == ReceiptMapActivity.requestCode) {
            switch(resultCode) {
                // A successful scan passes RESULT_OK back to the caller and closes the map.
                case RESULT_OK:
                    setResult(resultCode);
                    finish();
                    break;
                // On cancel the map stays open and the presenter is told.
                case RESULT_CANCELED:
                    presenter.onScanCancelled();
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Throws unless the launch intent carries a missed-points string. The location and text go to
     * the scan screen under ScanReceiptActivity's keys.
     */
    @Override
    public final void launchScanReceipt(@NotNull Location location, float accuracyLimitMeters) {
        Intent intent = IntentFactory.createIntentForResource(this, ResourceIds.StringIds.levelup_activity_scan_receipt);
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Bundle extras = launchIntent.getExtras();
            if (extras != null) {
                String missedPointsText = extras.getString(missedPointsExtra);
                if (missedPointsText != null) {
                    intent.putExtra(ScanReceiptActivity.getLocationKey(), (Parcelable) location);
                    intent.putExtra(ScanReceiptActivity.getMissedPointsKey(), missedPointsText);
                    startActivityForResult(intent, requestCode);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("Intent is missing EXTRA_MISSED_POINTS_TEXT");
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte b) {
            this();
        }
    }
}
