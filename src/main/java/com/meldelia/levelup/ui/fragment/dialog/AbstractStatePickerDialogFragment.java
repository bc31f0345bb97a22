/*
 * A single-choice dialog over the state labels array in resources, with the row that matches the
 * stored label checked. optionsDialogFragment fills and sets the arguments, and onCreateDialog
 * looks up the stored label's index. A tap passes that row's label to onStatePicked and closes the
 * dialog, since there is no confirm button.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.core.util.ExtraKeys;

import java.util.Arrays;

/**
 * A dialog to pick a state from the state labels, with the given one checked. The picked label
 * goes to {@link #onStatePicked(String)}.
 */
public abstract class AbstractStatePickerDialogFragment extends DialogFragment {

    private static final String ARG_STATE =
            ExtraKeys.createKey(AbstractStatePickerDialogFragment.class, "state");

    /**
     * Sets the arguments.
     *
     * @param args the arguments to fill in
     * @param state the label to check, or null
     */
    public void optionsDialogFragment(@NonNull final Bundle args, @Nullable final String state) {
        // A null state is stored as null and reads back as null, which leaves no row checked.
        args.putString(ARG_STATE, state);
        setArguments(args);
    }

    /**
     * @param stateLabel the picked label
     */
    protected abstract void onStatePicked(@NonNull String stateLabel);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final String[] labels = getResources().getStringArray(R.array.levelup_state_labels);
        // Missing arguments are treated the same as no stored state.
        final String state = null == getArguments() ? null : getArguments().getString(ARG_STATE);
        // A stored label that is not in the array gives index -1, so the dialog opens with nothing
        // checked instead of failing.
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(labels, Arrays.asList(labels).indexOf(state),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The label is read from the same array that was shown, so the
                                // index always matches a visible row.
                                onStatePicked(labels[which]);
                                dismiss();
                            }
                        })
                .create();
    }
}
