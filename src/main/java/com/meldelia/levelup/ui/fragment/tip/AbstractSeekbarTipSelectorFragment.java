/*
 * Seek bar tip selector: the bar's progress is the tip in percent. Each change goes through
 * onTipValueChanged, which stores it in the base class and redraws the percentage label. The views
 * are set in onViewCreated and cleared in onDestroyView, and reset does nothing while there is no
 * view.
 */
package com.meldelia.levelup.ui.fragment.tip;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;

/**
 * Lets the user choose a tip in percent with a seek bar.
 */
public abstract class AbstractSeekbarTipSelectorFragment extends AbstractTipSelectorFragment {

    @Nullable
    private SeekBar seekBar;

    @Nullable
    private TextView valueView;

    /**
     * @return the tip for a percentage the user chose
     */
    public abstract Tip<PercentageTip> createTip(int percentage);

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_tip_selector_seekbar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        valueView = view.findViewById(R.id.levelup_tip_selector_value);
        seekBar = view.findViewById(R.id.levelup_tip_selector_seekbar);
        // The stored tip outlives the view, so the label shows it as soon as the view is built.
        showValue(getTipValue());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar bar, final int progress,
                    final boolean fromUser) {
                // fromUser is ignored, so changes made in code, such as reset's setProgress(0),
                // also update the tip.
                onTipValueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar bar) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        seekBar = null;
        valueView = null;
    }

    @Override
    public void onTipValueChanged(final int value) {
        super.onTipValueChanged(value);
        showValue(value);
    }

    @Override
    public void reset() {
        if (null != seekBar) {
            // SeekBar calls onProgressChanged only when the progress actually changes, so
            // resetting a bar that is already at 0 reports nothing.
            seekBar.setProgress(0);
        }
    }

    private void showValue(final int value) {
        if (null != valueView) {
            // The progress is passed as is, e.g. 15 for 15 percent.
            valueView.setText(getString(R.string.levelup_tip_selector_percentage_format, value));
        }
    }
}
