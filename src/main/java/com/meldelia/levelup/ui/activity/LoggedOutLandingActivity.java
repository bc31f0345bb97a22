/*
 * Shows the logged-out landing screen. On creation it may open the onboarding tutorial and, when
 * Facebook login is enabled, signs out of Facebook before it inflates its layout and sets its
 * title. Its override of setLoading keeps the loading indicator off.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.login.LoginManager;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IntentFactory;

/**
 * An activity that is displayed when the user is logged out.
 */
public class LoggedOutLandingActivity extends com.meldelia.levelup.ui.activity.BaseActivity {

    /**
     * Preference key to store whether we've seen onboarding screen.
     */
    public static final String onboardingTutorialKey =
            com.meldelia.levelup.ui.activity.LoggedOutLandingActivity.class.getName()
                    + ".onboarding_tutorial"; //$NON-NLS-1$

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tutorial opens only when the resource flag enables it and the stored preference is
        // not true. A missing preference reads as false, so on a first launch it opens. This
        // activity only reads onboardingTutorialKey and never writes it.
        final boolean enableTutorial = getResources().getBoolean(
                R.bool.levelup_is_onboarding_tutorial_enabled);
        final boolean hasSeenTutorial = PreferenceStorage.getBoolean(this, onboardingTutorialKey,
                false);

        if (enableTutorial && !hasSeenTutorial) {
            startActivity(IntentFactory.createIntentForResource(this,
                    R.string.levelup_activity_onboarding_tutorial));
        }

        // This clears any Facebook session each time the activity is created, so landing here
        // leaves no Facebook login behind.
        if (getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled)) {
            LoginManager.getInstance().logOut();
        }

        setContentView(R.layout.levelup_activity_logged_out_landing);
        setTitle(R.string.levelup_title_logged_out_landing);
    }

    /**
     * The base class always receives false, whatever the caller passes.
     */
    @Override
    protected final void setLoading(final boolean isLoading) {
        // This one shouldn't be loading.

        super.setLoading(false);
    }
}
