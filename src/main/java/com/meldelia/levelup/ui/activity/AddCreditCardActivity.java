/*
 * Defines the intent extra keys of the add card screen, plus static helpers that set them on a
 * caller's intent. putReturnResult asks for the new card as the screen's result, and
 * putResultExtraKey names the result extra that will carry it.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * The extras of the add card screen. The screen itself is outside this app's code: the route
 * {@code levelup_activity_add_card} names it.
 */
public final class AddCreditCardActivity {

    /**
     * Keys are built by ExtraKeys.createKey from this class and a name; the screen reading them
     * has to use these same constants.
     */
    public static final String EXTRA_RETURN_RESULT =
            ExtraKeys.createKey(AddCreditCardActivity.class, "returnResult");

    public static final String EXTRA_RESULT_EXTRA_KEY =
            ExtraKeys.createKey(AddCreditCardActivity.class, "resultExtraKey");

    /**
     * Asks the screen to return the added card as its result.
     */
    public static void putReturnResult(@NonNull final Intent intent, final boolean returnResult) {
        intent.putExtra(EXTRA_RETURN_RESULT, returnResult);
    }

    /**
     * Names the extra of the result under which the added card is returned.
     */
    public static void putResultExtraKey(@NonNull final Intent intent, @NonNull final String key) {
        intent.putExtra(EXTRA_RESULT_EXTRA_KEY, key);
    }

    private AddCreditCardActivity() {
    }
}
