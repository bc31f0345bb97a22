/*
 * Base screen for linking a Facebook login to an existing account with email and password.
 * onViewCreated inflates the link layout, sets its header text, hides the description, and wires
 * the password field's keyboard submit action to attemptLink and the two buttons to their
 * listeners. attemptLink checks that both fields are filled, reads the stored "token" preference
 * and starts a link request through LevelUpWorkerFragment. FacebookLinkCallback later finds this
 * fragment by its class-name tag and calls onLinkComplete. Subclasses supply onLinkRequested and
 * onLinkComplete.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.factory.FacebookRequestFactory;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.ui.ResourceIds.LayoutIds;
import com.meldelia.levelup.ui.ResourceIds.StringIds;
import com.meldelia.levelup.ui.ResourceIds.ViewIds;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.FocusHelper;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

public abstract class AbstractFacebookLinkFragment extends Fragment {

    /**
     * The password field.
     */
    private EditText passwordField;

    /**
     * The User's email field.
     */
    private EditText emailField;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                LayoutIds.levelup_fragment_facebook_link,
                container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) ViewFinder.requireChildView(view,
                ViewIds.levelup_login_header)).setText(
                StringIds.levelup_link_facebook_header_text);
        ViewFinder.requireChildView(view, ViewIds.levelup_login_description)
                .setVisibility(View.GONE);

        // The fields and buttons use the framework ids text1, text2, button1 and button2, so the
        // inflated layout must define those ids.
        emailField = (EditText) ViewFinder.requireChildView(view, android.R.id.text1);

        passwordField = (EditText) ViewFinder.requireChildView(view, android.R.id.text2);
        passwordField.setHint(getString(
                StringIds.levelup_link_facebook_password_hint_text));
        FocusHelper.setSubmitAction(passwordField, this::attemptLink);

        ViewFinder.requireChildView(view, android.R.id.button1).setOnClickListener(
                new PositiveButtonClickListener(this));

        ViewFinder.requireChildView(view, android.R.id.button2).setOnClickListener(
                new NegativeButtonClickListener(this));
    }

    /**
     * Function called when the link action is being requested.
     *
     * @param activity the host activity for this fragment.
     * @param email The email address to link to.
     * @see #onLinkComplete(FragmentActivity)
     */
    protected abstract void onLinkRequested(final FragmentActivity activity,
            @NonNull final String email);

    /**
     * Function called when a link attempt is successful.
     *
     * @param activity the host activity for this fragment.
     * @see #onLinkRequested(FragmentActivity, String)
     */
    protected abstract void onLinkComplete(FragmentActivity activity);

    /**
     * Passes the host activity and the current contents of the email field along to the
     * subclass listener.
     */
    final void submitLink() {
        // Does nothing unless the fragment is resumed, so a late click after onPause never reaches
        // the subclass or calls requireActivity on a detached fragment.
        if (!isResumed()) {
            return;
        }

        onLinkRequested(requireActivity(), getEmail());
    }

    private String getEmail() {
        // Trimmed so surrounding spaces are not sent; the password in attemptLink is taken
        // untrimmed.
        return emailField.getText().toString().trim();
    }

    /**
     * Attempts to link the user's basic account.
     */
    final void attemptLink() {
        if (!isResumed()) {
            return;
        }

        // getView returns null once the view is destroyed, hence the check before hiding the
        // keyboard.
        View view = getView();
        if (view != null) {
            FocusHelper.hideKeyboard(view);
        }

        final boolean passwordValid = FieldValidator.isNotBlank(passwordField);
        final boolean emailValid = FieldValidator.isNotBlank(emailField);

        if (emailValid && passwordValid) {
            Context context = requireContext();

            // This is the access token that AbstractFacebookLoginButtonFragment stores under
            // "token" after a successful Facebook login. Without it the attempt ends with no
            // request and no message.
            String access = PreferenceStorage.getString(context, "token", null);

            if (access == null) {
                return;
            }

            FacebookRequestFactory factory = new FacebookRequestFactory(
                    requireContext());

            String email = getEmail();
            String password = passwordField.getText().toString();

            OrderAheadRequest request = factory.buildLinkRequest(
                    access,
                    email,
                    password);

            FragmentManager fragmentManager = requireFragmentManager();

            // The result goes to a new FacebookLinkCallback instead of to this fragment, so the
            // callback has to find the fragment again by tag once the request finishes.
            LevelUpWorkerFragment.startRequest(
                    fragmentManager,
                    request,
                    new FacebookLinkCallback());
        }
    }


    /**
     * Parcelable callback with no fields of its own: the Parcel constructor reads nothing and
     * passes a zero byte to the base class.
     */
    static final class FacebookLinkCallback extends AbstractLoginSubmitCallback {

        FacebookLinkCallback() {

        }

        public FacebookLinkCallback(final Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onRequestSuccess(@NonNull FragmentActivity activity) {
            // Works only if this fragment was added with its class name as tag. If it was added
            // under another tag or is no longer there, the link succeeds without onLinkComplete
            // being called.
            AbstractFacebookLinkFragment fragment = (AbstractFacebookLinkFragment)
                    activity.getSupportFragmentManager()
                            .findFragmentByTag(AbstractFacebookLinkFragment.class.getName());

            if (fragment != null) {
                fragment.onLinkComplete(activity);
            }
        }

        public static final Parcelable.Creator<AbstractFacebookLinkFragment.FacebookLinkCallback>
                CREATOR = createCreator(FacebookLinkCallback.class);
    }
}
