package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractForgotPasswordFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The activity with a fragment that handles forgotten passwords.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private static final String EXTRA_EMAIL = ExtraKeys.createKey(ForgotPasswordActivity.class,
            "email");

    /**
     * Prepare an intent with the email parameter.
     *
     * @param intent the intent for this screen.
     * @param email the email to prefill to (if non-null).
     */
    public static void putEmailExtra(final Intent intent, final String email) {
        intent.putExtra(EXTRA_EMAIL, email);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.levelup_activity_forgot_password);

        setTitle(ResourceIds.StringIds.levelup_title_forgot_password);

        // Only on a fresh start; after a restore the existing fragment keeps its form state, and
        // the email extra is not applied again.
        if (null == savedInstanceState) {
            final ForgotPasswordFragment frag = new ForgotPasswordFragment();

            // Embed the email string in the fragment were possible.
            frag.initialize(new Bundle(), getIntent().getStringExtra(EXTRA_EMAIL));

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ResourceIds.id.levelup_activity_content,
                            frag,
                            ForgotPasswordFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Callback for the forgot password request.
     */
    public static final class ForgotPasswordSubmitCallback
            extends AbstractSubmitRequestCallback<Parcelable> {

        /**
         * Required Parcelable CREATOR object.
         */
        public static final Parcelable.Creator<ForgotPasswordSubmitCallback> CREATOR = createCreator(ForgotPasswordSubmitCallback.class);

        public ForgotPasswordSubmitCallback() {
            // Nothing.
        }

        /**
         * {@link #CREATOR} constructor.
         *
         * @param in required CREATOR parameter.
         */
        public ForgotPasswordSubmitCallback(final Parcel in) {
            // Nothing is read from the Parcel; this callback holds no state, so an empty instance
            // is all that needs rebuilding.
            super((byte) 0);
        }

        @Override
        public final void onSubmitSuccess(final android.support.v4.app.FragmentActivity activity,
                                          final Parcelable result) {
            // The application context is used for the toast so it can still show after the
            // activity finishes on the next line.
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(ResourceIds.StringIds.levelup_reset_password_success),
                    Toast.LENGTH_LONG).show();
            // Closing the activity on success returns the user to the screen that opened the reset
            // form.
            activity.finish();
        }

    }

    /**
     * The fragment that displays a form to reset passwords.
     */
    public static final class ForgotPasswordFragment extends AbstractForgotPasswordFragment {

        @Override
        public final LevelUpWorkerFragment<?> createWorker(final OrderAheadRequest rq) {
            return LevelUpWorkerFragment.newInstance(rq, new ForgotPasswordSubmitCallback());
        }
    }
}
