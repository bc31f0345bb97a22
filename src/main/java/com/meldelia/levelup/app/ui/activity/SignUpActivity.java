/*
 * Shows the sign-up form for an email that has no account, and is started with that email as an
 * extra. On first creation it adds a SignUpFragment over the whole content view, with arguments
 * built from the email and null for the second value. A restored state keeps the fragment that was
 * already added. After sign-up the fragment opens the payment code screen as a new task, which
 * clears these screens.
 */
package com.meldelia.levelup.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.activity.LevelUpCodeActivityB;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;

/**
 * Hosts the sign-up form for an email that has no account yet.
 */
public final class SignUpActivity extends AppActivity {

    public static final String EXTRA_EMAIL = ExtraKeys.createKey(SignUpActivity.class, "email");

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after a restore so the form is not added twice.
        if (null == savedInstanceState) {
            final SignUpFragment fragment = new SignUpFragment();
            fragment.putSignUpArguments(new Bundle(), getIntent().getStringExtra(EXTRA_EMAIL),
                    null);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    AbstractSignUpFragment.class.getName()).commit();
        }
    }

    /**
     * Opens the payment code screen in place of the app's screens once signed up and logged in.
     */
    public static final class SignUpFragment extends AbstractSignUpFragment {

        @Override
        protected void onSignUpSucceeded(final FragmentActivity activity) {
            activity.startActivity(new Intent(activity, LevelUpCodeActivityB.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
