/*
 * Base fragment for the first step of account entry, where the user types only an email.
 * Submitting, from the email field's action or the first button through
 * RegistrationSubmitClickListener, checks that the field is not blank. It then hands a GET request
 * carrying the email to LevelUpWorkerFragment with a static RegistrationSubmitCallback. That
 * callback finds the fragment by the tag AbstractRegistrationFragment.class.getName() and calls
 * onRegistrationSucceeded when a Registration came back, or onEmailSubmitted when it is null. A
 * Facebook login button child fragment is added when a resource flag turns it on.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.net.ApiUtils;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.request.builder.ApiRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.RegistrationRequestBuilder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractRegistrationSubmitCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.FocusHelper;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRegistrationFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The email field's editor action and the first button both end in submitRegistration.
        final RegistrationSubmitClickListener listener = new RegistrationSubmitClickListener(this);
        EditText firstCommand = ViewFinder.requireChildView(view, android.R.id.text1);

        FocusHelper.setSubmitAction(firstCommand, new RegistrationSubmitRunnable());

        ViewFinder.requireChildView(view, android.R.id.button1).setOnClickListener(listener);

        // The button is added only when the flag is set, no child already carries its tag and the
        // layout has the container; the tag check stops recreation from adding a second copy
        // beside the one the child fragment manager restores.
        if (getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled)) {
            AbstractFacebookLoginButtonFragment facebookButton =
                    (AbstractFacebookLoginButtonFragment) getChildFragmentManager().findFragmentByTag(
                            AbstractFacebookLoginButtonFragment.class.getName());

            if (facebookButton == null
                    && view.findViewById(R.id.registration_buttons_container) != null) {
                final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                AbstractFacebookLoginButtonFragment fbFragment =
                        (AbstractFacebookLoginButtonFragment) getChildFragmentManager().findFragmentByTag(
                                AbstractFacebookLoginButtonFragment.class.getName());

                if (fbFragment == null) {
                    fbFragment = new FacebookLoginButtonFragmentImpl();
                }

                // commitNow attaches the child synchronously, so it is already in the child
                // manager when onViewCreated returns.
                transaction
                        .add(R.id.registration_buttons_container, fbFragment,
                                AbstractFacebookLoginButtonFragment.class.getName())
                        .commitNow();

            }
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The keyboard is raised for the email field only on API levels above LOLLIPOP_MR1, and
        // only on first creation, not after a restore.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (savedInstanceState == null) {
                final View view = ViewFinder.requireChildView(getView(), android.R.id.text1);
                FocusHelper.showKeyboard(view);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void onRegistrationSucceeded(final String email,
            final Registration registration);

    protected abstract void onEmailSubmitted(final String email);

    protected abstract void onRegistrationRequired();

    /**
     * Private, yet the nested static callback can call it on the fragment it finds; it trims
     * surrounding whitespace.
     */
    private String getEmail() {
        EditText emailField = ViewFinder.requireChildView(getView(), android.R.id.text1);
        return emailField.getText().toString().trim();
    }

    /**
     * Package-private so that RegistrationSubmitClickListener can call it.
     */
    final void submitRegistration() {
        final View v = getView();
        if (v != null) {
            FocusHelper.hideKeyboard(v);
        }

        // A blank email sends nothing.
        boolean validate =
                FieldValidator.isNotBlank((EditText) ViewFinder.requireChildView(v, android.R.id.text1));
        if (validate) {
            ApiRequestBuilder apiRequestBuilder = new RegistrationRequestBuilder(this.requireContext());
            final String email = this.getEmail();
            // The common parameters go in first and the email last, so an email key among the
            // common ones would be replaced by the typed address.
            Map<String, String> parameters = new HashMap<>();
            ApiUtils.addCommonParams(apiRequestBuilder.context, parameters);
            parameters.put("email", email);
            HttpRequest request = new HttpRequest(apiRequestBuilder.context,
                    HttpMethod.GET,
                    "v15",
                    "registration",
                    parameters,
                    null);
            LevelUpWorkerFragment.startRequest(requireFragmentManager(), request,
                    new RegistrationSubmitCallback());
        }
    }

    public static final class FacebookLoginButtonFragmentImpl
            extends AbstractFacebookLoginButtonFragment {
    }

    final class RegistrationSubmitRunnable implements Runnable {
        @Override
        public final void run() {
            submitRegistration();
        }
    }

    public static final class RegistrationSubmitCallback
            extends
            AbstractRegistrationSubmitCallback {

        public RegistrationSubmitCallback() {
            super();
        }

        /**
         * Nothing is read from the parcel.
         */
        public RegistrationSubmitCallback(Parcel parcel) {
            super((byte) 0);
        }

        public static final Parcelable.Creator<RegistrationSubmitCallback> CREATOR =
                createCreator(RegistrationSubmitCallback.class);

        @Override
        public final void onRegistrationResult(final FragmentActivity activity,
                final Registration registration) {
            // Nothing happens when no fragment carries the tag. Otherwise a non-null Registration
            // goes to onRegistrationSucceeded and a null one to onEmailSubmitted, both with the
            // email currently in the field.
            final AbstractRegistrationFragment fragment = (AbstractRegistrationFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(AbstractRegistrationFragment.class.getName());
            if (fragment != null) {
                if (registration != null) {
                    fragment.onRegistrationSucceeded(fragment.getEmail(), registration);
                } else {
                    fragment.onEmailSubmitted(fragment.getEmail());
                }
            }
        }
    }

}
