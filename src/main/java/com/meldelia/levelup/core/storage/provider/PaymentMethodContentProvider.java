/*
 * Gives only the URI of the payment_methods table, made by appending that table name to the
 * provider's root URI. The private constructor keeps the class from being instantiated.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * The cached payment method ({@code payment_methods} table) of {@link StorageContentProvider}.
 */
public final class PaymentMethodContentProvider {

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // DatabaseHelper.getTableInfo accepts this URI only because "payment_methods" appears in
        // its TABLES set.
        return StorageContentProvider.getContentUri(context).buildUpon().appendPath("payment_methods").build();
    }

    private PaymentMethodContentProvider() {
    }
}
