/*
 * Gives the payment_tokens table URI under the provider's root. getUri returns the same URI, so
 * either name can be called.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * The cached payment token ({@code payment_tokens} table).
 */
public final class PaymentTokenContract {

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return StorageContentProvider.getContentUri(context).buildUpon().appendPath("payment_tokens").build();
    }

    /**
     * Same as {@link #getContentUri(Context)}.
     */
    @NonNull
    public static Uri getUri(@NonNull final Context context) {
        // Delegating keeps the two methods from ever returning different URIs.
        return getContentUri(context);
    }

    private PaymentTokenContract() {
    }
}
