/*
 * Sets the crash reporter's user identifier to the logged-in user's id, then removes itself from
 * its fragment manager within the same onCreate.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.storage.provider.SessionContract;

/**
 * A fragment with no view that tells the crash reporter which user is logged in, then removes
 * itself.
 */
public final class CrashlyticsUserInfoSetupFragment extends Fragment {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AccessToken session = SessionContract.getSession(requireContext());
        // Without a stored session the identifier is left as it was.
        if (null != session) {
            Crashlytics.setUserIdentifier(String.valueOf(session.getUserId()));
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
