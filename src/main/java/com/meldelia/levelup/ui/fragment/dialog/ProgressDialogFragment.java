/*
 * A spinner dialog with a string-resource message that the user cannot cancel, shown and found
 * under the class name as its fragment tag. show and dismissDialog are paired through that tag. A
 * dialog made by newInstance can only be closed by dismissDialog if it is shown under the same
 * tag.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.R;

/**
 * A dialog with an indeterminate progress indicator and a message, which the user can't cancel.
 */
public final class ProgressDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = ProgressDialogFragment.class.getName() + ".message";

    /**
     * @param messageResId the message, or null for the default one
     */
    @NonNull
    public static ProgressDialogFragment newInstance(@Nullable @StringRes final Integer messageResId) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        final Bundle args = new Bundle();
        // The resource id is stored rather than the text, and onCreateDialog resolves it to a
        // string.
        args.putInt(ARG_MESSAGE, null == messageResId ? R.string.levelup_progress_dialog_default_text
                : messageResId);
        fragment.setArguments(args);
        // Because the dialog is not cancelable, only dismissDialog or the owner's own dismiss call
        // can close it.
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * Dismisses the dialog shown under this class's name, if any.
     */
    public static void dismissDialog(@NonNull final FragmentManager fragmentManager) {
        // The lookup is by tag only, so an instance shown under another tag is not found. The cast
        // assumes that whatever holds this tag is this class.
        final Fragment dialog = fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
        // dismissAllowingStateLoss lets this run even after the activity has saved its state,
        // where a plain dismiss would throw.
        if (null != dialog) {
            ((ProgressDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * Shows the dialog with the default message.
     */
    public static void show(@NonNull final FragmentManager fragmentManager) {
        newInstance(null).show(fragmentManager, ProgressDialogFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(requireActivity());
        // The dialog is indeterminate, so no progress value is ever set and only the spinning
        // indicator shows.
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(getArguments().getInt(ARG_MESSAGE)));
        return dialog;
    }
}
