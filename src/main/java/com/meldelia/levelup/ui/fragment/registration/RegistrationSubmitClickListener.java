/*
 * Click listener that starts the given registration fragment's email submission, but ignores
 * clicks while that fragment is not resumed.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.view.View;

final class RegistrationSubmitClickListener implements View.OnClickListener {

    private final AbstractRegistrationFragment fragment;

    RegistrationSubmitClickListener(final AbstractRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        if (this.fragment.isResumed()) {
            this.fragment.submitRegistration();
        }
    }
}
