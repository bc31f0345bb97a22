/*
 * Shows the log-in form for an email that already has an account. On first creation it builds a
 * LoginFragment, fills its arguments from the registration and email extras, and adds it over the
 * whole content view; after a restore the fragment manager brings it back. The fragment's
 * callbacks choose the next screen: the payment code screen as a fresh task on success, or the
 * forgot password screen for the email.
 */
package com.meldelia.levelup.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.activity.ForgotPasswordActivity;
import com.meldelia.levelup.ui.activity.LevelUpCodeActivityB;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;

/**
 * Hosts the log-in form for an email that has an account.
 */
public final class LoginActivity extends AppActivity {

    /**
     * The registration of the email (a {@link com.meldelia.levelup.core.model.Registration}).
     */
    public static final String EXTRA_REGISTRATION =
            ExtraKeys.createKey(LoginActivity.class, "registration");

    public static final String EXTRA_EMAIL = ExtraKeys.createKey(LoginActivity.class, "email");

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because a restored state already holds the fragment and adding it
        // again would stack a second form.
        if (null == savedInstanceState) {
            final LoginFragment fragment = new LoginFragment();
            fragment.putLoginArguments(new Bundle(),
                    getIntent().getParcelableExtra(EXTRA_REGISTRATION),
                    getIntent().getStringExtra(EXTRA_EMAIL));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    AbstractLoginFragment.class.getName()).commit();
        }
    }

    /**
     * Opens the payment code screen in place of the app's screens once logged in, and the forgot
     * password screen for the email.
     */
    public static final class LoginFragment extends AbstractLoginFragment {

        @Override
        protected void onLoginSucceeded(final FragmentActivity activity) {
            // Clearing the task removes the registration and log-in screens, so Back cannot return
            // to them.
            activity.startActivity(new Intent(activity, LevelUpCodeActivityB.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }

        @Override
        protected void onLoginRequired(final FragmentActivity activity, final String email) {
            final Intent intent = new Intent(activity, ForgotPasswordActivity.class);
            ForgotPasswordActivity.putEmailExtra(intent, email);
            activity.startActivity(intent);
        }
    }
}
