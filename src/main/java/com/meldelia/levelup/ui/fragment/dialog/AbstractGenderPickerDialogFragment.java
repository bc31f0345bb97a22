/*
 * A single-choice dialog over the gender labels array in resources, with the row that matches the
 * stored label checked. init stores the label, and onCreateDialog finds its index. Whichever label
 * is tapped goes to onGenderPicked, and the dialog then closes.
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
 * A dialog to pick a gender from the gender labels, with the given one checked. The picked label
 * goes to {@link #onGenderPicked(String)}.
 */
public abstract class AbstractGenderPickerDialogFragment extends DialogFragment {

    private static final String ARG_GENDER =
            ExtraKeys.createKey(AbstractGenderPickerDialogFragment.class, "gender");

    /**
     * Sets the arguments.
     *
     * @param args the arguments to fill in
     * @param gender the label to check, or null
     */
    public void init(@NonNull final Bundle args, @Nullable final String gender) {
        args.putString(ARG_GENDER, gender);
        setArguments(args);
    }

    /**
     * @param gender the picked label
     */
    protected abstract void onGenderPicked(@NonNull String gender);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final String[] labels = getResources().getStringArray(R.array.levelup_gender_labels);
        // The arguments may be missing here, and then gender stays null and no row is checked.
        final String gender = null == getArguments() ? null : getArguments().getString(ARG_GENDER);
        // indexOf gives -1 for a null label or for one not in the array, which leaves no row
        // checked. With labels A, B and C and a stored B, the second row is checked.
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(labels, Arrays.asList(labels).indexOf(gender),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The label text itself is passed on, not its index, so what
                                // callers receive depends on the resource strings.
                                onGenderPicked(labels[which]);
                                dismiss();
                            }
                        })
                .create();
    }
}
