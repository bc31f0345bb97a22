/*
 * Click listener that forwards every click to the given fragment's submitLink, whichever view it
 * is set on; the clicked view is ignored.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.view.View;

/**
 * Hands the email to the screen from the negative button, to go on without linking.
 */
final class NegativeButtonClickListener implements View.OnClickListener {

    private final AbstractFacebookLinkFragment fragment;

    NegativeButtonClickListener(final AbstractFacebookLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.submitLink();
    }
}
