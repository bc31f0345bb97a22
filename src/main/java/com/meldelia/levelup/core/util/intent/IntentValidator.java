/*
 * Reports whether an intent's extras can be read by forcing them to be unpacked and catching any
 * failure.
 */
package com.meldelia.levelup.core.util.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Tells which intents received from outside the app are to be dropped.
 */
public final class IntentValidator {

    /**
     * @return true if the intent's extras can't be read, as with a malformed parcel from another
     * app
     */
    public static boolean shouldIgnore(@NonNull final Intent intent) {
        try {
            final Bundle extras = intent.getExtras();
            if (null != extras) {
                // The Bundle unpacks its contents lazily, and size() forces that step. A malformed
                // parcel therefore throws here rather than later wherever the extras are read.
                extras.size();
            }
            return false;
        } catch (final RuntimeException e) {
            // Any RuntimeException counts as unreadable extras. An intent with no extras is never
            // ignored.
            return true;
        }
    }

    private IntentValidator() {
    }
}
