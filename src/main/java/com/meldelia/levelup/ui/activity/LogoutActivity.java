/*
 * Hosts a LogOutFragment that is added without a container view and tagged with its class name.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.LogOutFragment;

/**
 * A simple activity that hosts the {@link LogOutFragment}.
 */
public final class LogoutActivity extends com.meldelia.levelup.app.ui.activity.AppActivity {

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_logout);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the one already added, and adding again would create a second.
        if (savedInstanceState == null) {
            final Fragment f = new LogOutFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(f, f.getClass().getName())
                    .commit();
        }
    }
}
