/*
 * Gives every screen a foreground receiver, an up button that acts as back, and a tagged progress
 * dialog. The ForegroundChecker built in onCreate is registered on its context in onStart and
 * unregistered in onStop, so the receiver is live only while the screen is visible. Subclasses
 * that override these lifecycle methods must keep calling super.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.meldelia.levelup.ui.campaign.ForegroundChecker;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

/**
 * Base of the app's screens. A screen is in deep mode by default: its action bar has an up button
 * that goes back. While a screen is shown, the app answers the is-in-foreground broadcast.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The fixed tag lets setLoading find its own dialog again, including one the fragment manager
     * restored when the screen was recreated.
     */
    private static final String LOADING_TAG = BaseActivity.class.getName() + ".loading";

    private ForegroundChecker foregroundChecker;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so that it exists before onStart registers its receiver.
        foregroundChecker = new ForegroundChecker(this);
        setDeepMode(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered as exported, as receivers were before Android 13 asked for a choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            foregroundChecker.context.registerReceiver(foregroundChecker.receiver,
                    foregroundChecker.filter, Context.RECEIVER_EXPORTED);
        } else {
            foregroundChecker.context.registerReceiver(foregroundChecker.receiver,
                    foregroundChecker.filter);
        }
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, pairing one-for-one with the registration in onStart;
        // unregistering a receiver that was never registered would throw.
        foregroundChecker.context.unregisterReceiver(foregroundChecker.receiver);
        super.onStop();
    }

    /**
     * Shows or hides the up button of the action bar.
     */
    protected void setDeepMode(final boolean isDeep) {
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and the call is then
        // skipped.
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(isDeep);
        }
    }

    /**
     * Shows or hides a progress dialog over the screen.
     */
    protected void setLoading(final boolean isLoading) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment dialog = fragmentManager.findFragmentByTag(LOADING_TAG);
        // Looking the dialog up first makes repeated calls harmless: setLoading(true) twice shows
        // one dialog, and setLoading(false) with none shown does nothing. dismissAllowingStateLoss
        // lets the dialog close even after the activity's state was saved, where a plain dismiss
        // would throw.
        if (isLoading && null == dialog) {
            ProgressDialogFragment.newInstance(null).show(fragmentManager, LOADING_TAG);
        } else if (!isLoading && null != dialog) {
            ((ProgressDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // The up button is handled as a back press, so it returns to the previous screen
            // rather than a declared parent activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
