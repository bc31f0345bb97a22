/*
 * Sets the title and adds a FacebookLinkFragmentImpl to the content view on first creation. The
 * fragment's two overrides decide what happens after a link request and after linking completes.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.registration.AbstractFacebookLinkFragment;

/**
 * Links the Facebook account the user logged in with to their account: the user enters the
 * account's email and password.
 */
public final class FacebookLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.levelup_title_facebook_link);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy over the first.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FacebookLinkFragmentImpl(),
                            AbstractFacebookLinkFragment.class.getName())
                    .commit();
        }
    }

    /**
     * The link fragment: once linked, the user is logged in and the payment code screen opens in
     * place of the app's screens; the negative button ends the screen without linking.
     */
    public static final class FacebookLinkFragmentImpl extends AbstractFacebookLinkFragment {

        @Override
        protected void onLinkRequested(final FragmentActivity activity,
                @NonNull final String email) {
            activity.finish();
        }

        @Override
        protected void onLinkComplete(final FragmentActivity activity) {
            // NEW_TASK together with CLEAR_TASK clears every activity in the task, this one
            // included, so back from the code screen does not return here.
            activity.startActivity(new Intent(activity, LevelUpCodeActivityB.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
