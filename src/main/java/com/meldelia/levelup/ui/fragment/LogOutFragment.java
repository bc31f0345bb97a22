/*
 * Does all its work in onCreate and in a fixed order. The stored data is deleted first, so the
 * landing screen that starts next finds no session. Only then does it start a new task and finish
 * the current activity.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.storage.provider.PaymentMethodContentProvider;
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IntentFactory;

/**
 * A fragment without a view that logs the user out: it deletes the stored session and user and the cached payment token
 * and payment method, then
 * opens the logged-out landing screen in place of the app's screens.
 */
public final class LogOutFragment extends Fragment {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = requireActivity();
        final ContentResolver resolver = activity.getContentResolver();
        // A null selection and null arguments delete every row at each uri.
        resolver.delete(SessionContract.getContentUri(activity), null, null);
        resolver.delete(UserContract.getContentUri(activity), null, null);
        resolver.delete(PaymentTokenContract.getContentUri(activity), null, null);
        resolver.delete(PaymentMethodContentProvider.getContentUri(activity), null, null);

        // The landing activity is looked up from a string resource through IntentFactory, so which
        // screen opens is set in resources.
        final Intent intent = IntentFactory.createIntentForResource(activity,
                R.string.levelup_activity_logged_out_landing);
        // NEW_TASK together with CLEAR_TASK drops every activity of the old task, so back cannot
        // return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
