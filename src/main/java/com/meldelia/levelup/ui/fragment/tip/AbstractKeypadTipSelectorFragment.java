/*
 * Keypad tip selector: a digits field holds the tip in cents, and a value label shows it
 * formatted. Tapping the label shows or hides the field. Every text change is parsed to cents and
 * goes through onTipValueChanged, which stores the value in the base class and redraws the label.
 * The view fields are set in onViewCreated and cleared in onDestroyView, so reset and
 * handleBackPressed check them and do nothing when there is no view.
 */
package com.meldelia.levelup.ui.fragment.tip;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.R;

/**
 * Lets the user type a tip amount in cents on a keypad, which a tap on the amount shows or hides.
 */
public abstract class AbstractKeypadTipSelectorFragment extends AbstractTipSelectorFragment {

    @Nullable
    private TextView valueView;

    @Nullable
    private EditText keypad;

    /**
     * Called when the keypad was shown or hidden.
     *
     * @param previousVisibility the keypad's visibility before the change
     */
    public abstract void onKeypadVisibilityChanged(int previousVisibility);

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_tip_selector_keypad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        valueView = view.findViewById(R.id.levelup_tip_selector_value);
        keypad = view.findViewById(R.id.levelup_tip_selector_keypad);
        // The tip lives in the base class, not in the view, so a re-created view starts from the
        // last value.
        showValue(getTipValue());
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Shows the keypad unless it is VISIBLE; INVISIBLE also counts as hidden.
                setKeypadVisible(View.VISIBLE != keypad.getVisibility());
            }
        });
        keypad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // An empty field means no tip; "250" means 250 cents.
                onTipValueChanged(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        valueView = null;
        keypad = null;
    }

    @Override
    public void onTipValueChanged(final int value) {
        super.onTipValueChanged(value);
        showValue(value);
    }

    @Override
    public void reset() {
        if (null != keypad) {
            // Clearing the text fires afterTextChanged with an empty field, which sets the tip to
            // 0 and redraws the label.
            keypad.setText(null);
            setKeypadVisible(false);
        }
    }

    /**
     * Hides the keypad if it is shown.
     */
    @Override
    public boolean handleBackPressed() {
        if (null != keypad && View.VISIBLE == keypad.getVisibility()) {
            setKeypadVisible(false);
            // Returning true consumes the back press; false leaves it to the caller.
            return true;
        }
        return false;
    }

    private void setKeypadVisible(final boolean visible) {
        // keypad is used here without a null check; this method is called only from the label's
        // click listener and after the null checks in reset and handleBackPressed. The callback
        // fires only on a real change: going from VISIBLE to GONE reports VISIBLE, while hiding a
        // keypad that is already GONE reports nothing.
        final int previousVisibility = keypad.getVisibility();
        final int visibility = visible ? View.VISIBLE : View.GONE;
        if (previousVisibility != visibility) {
            keypad.setVisibility(visibility);
            onKeypadVisibilityChanged(previousVisibility);
        }
    }

    private void showValue(final int cents) {
        if (null != valueView) {
            // 1205 cents gives 12 and 5 as the format's two arguments.
            valueView.setText(getString(R.string.levelup_tip_selector_amount_format,
                    cents / 100, cents % 100));
        }
    }
}
