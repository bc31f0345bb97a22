/*
 * Turns the whole percentage chosen on the inherited seekbar selector into a PercentageTip, adding
 * no range check of its own.
 */
package com.meldelia.levelup.ui.fragment.tip;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;

/**
 * Lets the user choose any tip in percent.
 */
public class CustomTipSelectorFragment extends AbstractSeekbarTipSelectorFragment {

    @Override
    public Tip<PercentageTip> createTip(final int percentage) {
        return new PercentageTip(percentage);
    }
}
