/*
 * Dialog button handler that closes the processing order screen. It looks up the
 * ProcessingOrderFragment registered under its class name in the fragment manager of the fragment
 * it was built with. It removes that fragment with slide-up and slide-down animations, then tells
 * the presenter's listener that processing was cancelled.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meldelia.levelup.ui.ResourceIds.AnimIds;

final class CancelProcessingClickListener implements DialogInterface.OnClickListener {

    private final ProcessingOrderFragment processingFragment;

    CancelProcessingClickListener(final ProcessingOrderFragment processingFragment) {
        this.processingFragment = processingFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final FragmentManager fragmentManager = processingFragment.requireFragmentManager();

        final ProcessingOrderFragment fragment =
                (ProcessingOrderFragment) fragmentManager.findFragmentByTag(
                        ProcessingOrderFragment.class.getName());

        // If no fragment is registered under that tag, nothing is removed and the listener is not
        // notified.
        if (fragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(AnimIds.levelup_window_slide_up, AnimIds.levelup_window_slide_down);
            transaction.remove(fragment);
            transaction.commit();

            processingFragment.presenter.listener.onProcessingCancelled();
        }
    }
}
