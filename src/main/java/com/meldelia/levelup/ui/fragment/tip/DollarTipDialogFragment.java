/*
 * Shows an alert dialog with a numeric field, decimals allowed, where the user types a tip in
 * dollars and cents. The factories build it either bare, which answers the host activity, or with
 * arguments holding the current tip and a target fragment. onCreateDialog reads those arguments to
 * prefill the field. The OK button hands the text to onAmountEntered, which converts it to cents
 * and calls exactly one of the two listener interfaces. Cancel and unparsable text close the
 * dialog with no callback.
 */
package com.meldelia.levelup.ui.fragment.tip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;

import java.util.Locale;

/**
 * Asks for a tip in dollars. The amount goes to the target fragment when it is an
 * {@link OnTipSelectedListener}, else to the host activity, a {@link Listener}.
 */
public final class DollarTipDialogFragment extends DialogFragment {

    /**
     * Bundle key under which the prefilled tip is stored in the arguments.
     */
    private static final String ARG_TIP = ExtraKeys.createKey(DollarTipDialogFragment.class, "tip");

    /**
     * The host activity, told the amount chosen.
     */
    public interface Listener {

        void onTipAmountSelected(@NonNull MonetaryValue tipAmount);
    }

    /**
     * The target fragment, told the amount chosen.
     */
    public interface OnTipSelectedListener {

        void onTipSelected(@NonNull MonetaryValue value);
    }

    /**
     * @return a dialog with an empty amount, answering the host activity.
     */
    @NonNull
    public static DollarTipDialogFragment newInstance() {
        // Sets no arguments and no target fragment, so nothing is prefilled and the amount goes to
        // the activity.
        return new DollarTipDialogFragment();
    }

    /**
     * @param target a fragment, answered with the amount.
     * @param tip the current tip, filled in; may be null.
     */
    @NonNull
    public static DollarTipDialogFragment newInstance(@NonNull final OnTipSelectedListener target,
            @Nullable final MonetaryValue tip) {
        final DollarTipDialogFragment fragment = new DollarTipDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_TIP, tip);
        fragment.setArguments(args);
        // The cast needs the target to be a Fragment as well as a listener; the request code 0 is
        // not read anywhere in this class.
        fragment.setTargetFragment((Fragment) target, 0);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final EditText amount = new EditText(requireContext());
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amount.setHint(R.string.levelup_order_ahead_dollar_tip_hint);
        // Arguments are null when the no-argument factory built the dialog, and the stored tip may
        // itself be null.
        final MonetaryValue tip = null == getArguments() ? null
                : (MonetaryValue) getArguments().getParcelable(ARG_TIP);
        // Prefills only on first creation, not when the dialog is recreated from saved state.
        if (null != tip && null == savedInstanceState) {
            // Formats cents as dollars with a dot: 1250 becomes "12.50" and 7 becomes "0.07".
            // Locale.US keeps the dot that Double.parseDouble expects.
            amount.setText(String.format(Locale.US, "%d.%02d", tip.getAmount() / 100,
                    tip.getAmount() % 100));
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.levelup_order_ahead_dollar_tip_title)
                .setView(amount)
                .setPositiveButton(R.string.levelup_generic_ok,
                        (DialogInterface dialog, int which) -> onAmountEntered(
                                amount.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void onAmountEntered(@NonNull final String text) {
        final MonetaryValue value;
        try {
            // Empty text counts as zero. Otherwise dollars are scaled to cents and rounded to the
            // nearest cent, so "4.5" gives 450.
            value = new MonetaryValue(TextUtils.isEmpty(text) ? 0L
                    : Math.round(Double.parseDouble(text) * 100));
        } catch (final NumberFormatException e) {
            // Text such as a lone "." fails to parse, and the dialog then closes with no callback.
            return;
        }
        final Fragment target = getTargetFragment();
        // A target that is not a listener is passed over, and the activity must then implement
        // Listener or the cast fails.
        if (target instanceof OnTipSelectedListener) {
            ((OnTipSelectedListener) target).onTipSelected(value);
        } else {
            ((Listener) requireActivity()).onTipAmountSelected(value);
        }
    }
}
