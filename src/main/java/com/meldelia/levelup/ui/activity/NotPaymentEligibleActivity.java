/*
 * Defines the error extra key of the not payment eligible screen. Its helper serializes an API
 * error to a JSON string with the shared GsonModelFactory instance before putting it on the
 * intent.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * The extras of the not payment eligible screen. The screen itself is outside this app's code:
 * the route {@code levelup_activity_not_payment_eligible} names it.
 */
public final class NotPaymentEligibleActivity {

    /**
     * The API error that made the user not payment eligible, as JSON.
     */
    public static final String EXTRA_ERROR = ExtraKeys.createKey(NotPaymentEligibleActivity.class,
            "error");

    /**
     * Adds the error to an intent for the screen; a null error adds nothing.
     */
    public static void addErrorExtra(@NonNull final Intent intent, @Nullable final Error error) {
        if (null != error) {
            // The error is stored as a String, not as an object, so whoever reads the extra gets
            // JSON text and must turn it back into an Error.
            intent.putExtra(EXTRA_ERROR, GsonModelFactory.GSON.toJson(error));
        }
    }

    private NotPaymentEligibleActivity() {
    }
}
