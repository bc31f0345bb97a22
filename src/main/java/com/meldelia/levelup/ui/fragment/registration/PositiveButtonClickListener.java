/*
 * Click listener that forwards every click to the given fragment's attemptLink, whichever view it
 * is set on; the clicked view is ignored.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.view.View;

/**
 * Links the Facebook account with the email and password from the positive button.
 */
final class PositiveButtonClickListener implements View.OnClickListener {

    private final AbstractFacebookLinkFragment fragment;

    PositiveButtonClickListener(final AbstractFacebookLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.attemptLink();
    }
}
