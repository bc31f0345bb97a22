/*
 * Pairs a receiver with an intent filter for an IS_IN_FOREGROUND action; the receiver answers that
 * ordered broadcast. Nothing here registers the receiver; the fields hold what registering it
 * needs.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ForegroundChecker {
    public final Context context;
    public final IntentFilter filter;
    public ForegroundReceiver receiver;

    public ForegroundChecker(Context context) {
        this.receiver = new ForegroundReceiver();
        this.context = context;
        this.filter = new IntentFilter("com.meldelia.levelup.ui.intent.action.IS_IN_FOREGROUND");
    }

    /**
     * Answers the ordered broadcast with a positive result and stops it from going any further.
     */
    public static final class ForegroundReceiver extends BroadcastReceiver {
        private ForegroundReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            setResultCode(-1);
            // Aborting keeps lower-priority receivers from seeing the broadcast, so the sender
            // gets this result code as set.
            abortBroadcast();
        }
    }
}
