/*
 * Dialog button handler that asks the dialog fragment's host activity to clear the cart, whichever
 * button it is attached to.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.orderahead.callback.ReviewOrderCallbacks;

final class ClearCartClickListener implements DialogInterface.OnClickListener {
    private final OrderAheadReviewOrderFragment.ClearCartDialogFragment fragment;

    ClearCartClickListener(final OrderAheadReviewOrderFragment.ClearCartDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The host activity must implement ReviewOrderCallbacks, otherwise this cast throws
        // ClassCastException.
        final ReviewOrderCallbacks activity = (ReviewOrderCallbacks) fragment.requireActivity();
        activity.clearCart();
    }
}
