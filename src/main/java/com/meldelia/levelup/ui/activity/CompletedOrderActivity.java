/*
 * Defines the single extra key of the completed order screen and a helper that puts a
 * CompletedOrder on a caller's intent under that key.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * The extras of the completed order screen (the {@code levelup_activity_completed_order} route),
 * which this app's code does not hold: the processing screen puts them on its intent here.
 */
public final class CompletedOrderActivity {

    public static final String EXTRA_COMPLETED_ORDER =
            ExtraKeys.createKey(CompletedOrderActivity.class, "completedOrder");

    public static void putCompletedOrder(@NonNull final Intent intent,
            @NonNull final CompletedOrder completedOrder) {
        // The order goes in through Intent.putExtra, so CompletedOrder has to be Parcelable or
        // Serializable for this call to compile.
        intent.putExtra(EXTRA_COMPLETED_ORDER, completedOrder);
    }

    private CompletedOrderActivity() {
    }
}
