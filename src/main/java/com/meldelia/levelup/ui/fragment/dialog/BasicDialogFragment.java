/*
 * An alert with a title, a message and one OK button. Its texts are kept in the arguments, so
 * onCreateDialog can rebuild the dialog from them whenever the fragment is recreated.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meldelia.levelup.ui.R;

/**
 * A dialog with a title, a message and an OK button.
 */
public class BasicDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = BasicDialogFragment.class.getName() + ".title";

    private static final String ARG_MESSAGE = BasicDialogFragment.class.getName() + ".message";

    /**
     * Sets the dialog's texts into {@code args}, which become the arguments.
     */
    public void configure(@NonNull final Bundle args, @Nullable final CharSequence title,
            @Nullable final CharSequence message, final boolean cancelable) {
        // Writes into the caller's Bundle, which then becomes the arguments, so any other entries
        // the caller already put there stay with the fragment.
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_MESSAGE, message);
        setArguments(args);
        // This flag decides whether back or a tap outside the dialog may close it.
        setCancelable(cancelable);
    }

    /**
     * A cancelable dialog with these texts.
     */
    @NonNull
    public static BasicDialogFragment newInstance(@Nullable final CharSequence title,
            @Nullable final CharSequence message) {
        final BasicDialogFragment fragment = new BasicDialogFragment();
        // Uses a fresh Bundle and allows the user to cancel the dialog.
        fragment.configure(new Bundle(), title, message, true);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // A null listener on the positive button means OK only closes the dialog. The texts are
        // read from the arguments, so they must be set through configure or newInstance first.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(getArguments().getCharSequence(ARG_TITLE))
                .setMessage(getArguments().getCharSequence(ARG_MESSAGE))
                .setPositiveButton(R.string.levelup_generic_ok, null)
                .create();
    }
}
