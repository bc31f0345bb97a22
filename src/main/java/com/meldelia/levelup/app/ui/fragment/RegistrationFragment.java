/*
 * Sends the landing's email entry on to the next screen through the base fragment's callbacks. An
 * email with a known registration opens log-in and carries both the registration and the email. An
 * unknown email opens sign-up with only the email. A Facebook account that still needs registering
 * opens the linking screen. Each callback does nothing but start an activity.
 */
package com.meldelia.levelup.app.ui.fragment;

import android.content.Intent;

import com.meldelia.levelup.app.ui.activity.LoginActivity;
import com.meldelia.levelup.app.ui.activity.SignUpActivity;
import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.ui.activity.FacebookLinkActivity;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;

/**
 * The logged-out landing's email entry, with the Facebook log-in button: an email with an account
 * goes on to log in, a new one to sign up, and a Facebook account not linked yet to linking it.
 */
public final class RegistrationFragment extends AbstractRegistrationFragment {

    @Override
    protected void onRegistrationSucceeded(final String email, final Registration registration) {
        startActivity(new Intent(requireContext(), LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_REGISTRATION, registration)
                .putExtra(LoginActivity.EXTRA_EMAIL, email));
    }

    @Override
    protected void onEmailSubmitted(final String email) {
        startActivity(new Intent(requireContext(), SignUpActivity.class)
                .putExtra(SignUpActivity.EXTRA_EMAIL, email));
    }

    @Override
    protected void onRegistrationRequired() {
        // No extras are passed, so the linking screen gets nothing from here.
        startActivity(new Intent(requireContext(), FacebookLinkActivity.class));
    }
}
