/*
 * Base for tip selectors: it holds the last tip a subclass reported, and by default back presses
 * are not handled.
 */
package com.meldelia.levelup.ui.fragment.tip;

import android.support.v4.app.Fragment;

/**
 * Lets the user choose a tip for the payment code.
 */
public abstract class AbstractTipSelectorFragment extends Fragment {

    /**
     * Starts at 0; each subclass sets the unit, cents for the keypad and percent for the seek bar.
     */
    private int tipValue;

    /**
     * Called when the user changes the tip.
     */
    public void onTipValueChanged(final int value) {
        tipValue = value;
    }

    public final int getTipValue() {
        return tipValue;
    }

    /**
     * Sets the selector back to no tip.
     */
    public abstract void reset();

    /**
     * @return true if the selector handled the back press
     */
    public boolean handleBackPressed() {
        return false;
    }
}
