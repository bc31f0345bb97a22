/*
 * Maps any error from the user load to a null user after showing a long toast, so the stream goes
 * on as if no user had been found.
 */
package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.R;

import rx.functions.Func1;

/**
 * Turns a failed load of the user into no user: the user info screen tells the user the load
 * failed and shows its fields as they are.
 */
final class UserLoadErrorHandler implements Func1<Throwable, User> {

    @NonNull
    private final AbstractUserInfoFragment fragment;

    UserLoadErrorHandler(@NonNull final AbstractUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public User call(final Throwable throwable) {
        // requireContext throws when the fragment is detached, so the toast is skipped then; null
        // is returned either way.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), R.string.levelup_user_info_load_error,
                    Toast.LENGTH_LONG).show();
        }
        return null;
    }
}
