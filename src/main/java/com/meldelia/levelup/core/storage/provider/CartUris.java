/*
 * Gives the URI of all order-ahead cart items by returning OrderAheadCartItemColumns' content URI
 * unchanged.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * URIs of the order-ahead cart.
 */
public final class CartUris {

    /**
     * @return the URI of all cart items.
     */
    @NonNull
    public static Uri cartUri(@NonNull final Context context) {
        return OrderAheadCartItemColumns.getContentUri(context);
    }

    private CartUris() {
    }
}
