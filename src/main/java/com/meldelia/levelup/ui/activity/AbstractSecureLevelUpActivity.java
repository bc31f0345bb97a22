/*
 * Sets the window's secure flag as soon as the screen is created and ties a code overlay to window
 * focus. Subclasses may turn secure mode off later through setSecureMode. Screens that show a code
 * override setCodeOverlayVisible, which receives true whenever the window loses focus.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

/**
 * Base of the screens that show payment data: they are in secure mode, so the system keeps their
 * content out of screenshots and the recent apps, and a code they show is covered while the screen
 * is not in focus.
 */
public abstract class AbstractSecureLevelUpActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSecureMode(true);
    }

    /**
     * Turns the window's secure flag on or off.
     */
    protected void setSecureMode(final boolean secure) {
        // FLAG_SECURE must be set on the window itself; super.onCreate has already run, so
        // getWindow is available here.
        if (secure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Covers or uncovers the code the screen shows; screens with a code override this.
     */
    protected void setCodeOverlayVisible(final boolean visible) {
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, as when a dialog or the notification shade covers the window, passes true
        // and covers the code; regaining focus passes false.
        setCodeOverlayVisible(!hasFocus);
    }
}
