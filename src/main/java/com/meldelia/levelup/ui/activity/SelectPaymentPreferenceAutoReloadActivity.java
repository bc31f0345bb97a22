/*
 * Defines the checked-preference extra key of the auto reload variant of the select payment
 * preference screen and a helper that puts the preference on an intent. The key is built from this
 * class, so callers must use this constant, not the plain screen's.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * The extras of the select payment preference screen with auto reload. The screen itself is
 * outside this app's code: the route {@code levelup_activity_select_payment_preference_auto_reload}
 * names it.
 */
public final class SelectPaymentPreferenceAutoReloadActivity {

    /**
     * The payment preference the screen shows checked.
     */
    public static final String EXTRA_CHECKED_PAYMENT_PREFERENCE = ExtraKeys.createKey(
            SelectPaymentPreferenceAutoReloadActivity.class, "checked_payment_preference");

    /**
     * Adds the checked payment preference to an intent for the screen; null when the user has no
     * payment method.
     */
    public static void putCheckedPaymentPreference(@NonNull final Intent intent,
            @Nullable final PaymentPreferenceType preference) {
        // A null preference is put as well, so the key is present and its value reads back as
        // null.
        intent.putExtra(EXTRA_CHECKED_PAYMENT_PREFERENCE, preference);
    }

    private SelectPaymentPreferenceAutoReloadActivity() {
    }
}
