/*
 * Facebook login screen that shows the SDK LoginButton asking for the email read permission. It
 * registers a callback with the LoginManager singleton and relays activity results to its
 * CallbackManager. On a successful Facebook login it stores the access token under "token" and
 * starts a login request through LevelUpWorkerFragment. FacebookLoginCallback then finishes the
 * activity with RESULT_OK on success, or tells the AbstractRegistrationFragment that registration
 * is required when the server reports "user_not_linked".
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.factory.FacebookRequestFactory;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.ui.ResourceIds.LayoutIds;
import com.meldelia.levelup.ui.ResourceIds.StringIds;
import com.meldelia.levelup.ui.ResourceIds.ViewIds;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Shows a {@link com.facebook.login.widget.LoginButton} and handles its behavior. Use {@link
 * Fragment#onActivityResult(int, int, Intent)} to pass along the results
 * of the auth flow.
 */
public abstract class AbstractFacebookLoginButtonFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutIds.levelup_fragment_facebook_login,
                container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new CallbackManager is made each time the view is created. onActivityResult relies on
        // this field, so results can only be routed after onViewCreated has run.
        callbackManager = new CallbackManagerImpl();

        LoginButton loginButton =
                (LoginButton) ViewFinder.requireChildView(view, ViewIds.login_button);

        loginButton.setReadPermissions("email");

        // Binding the button to this fragment makes the SDK start the login activity from the
        // fragment, so the result comes back to this fragment's onActivityResult.
        loginButton.setFragment(this);

        final FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String token = loginResult.getAccessToken().getToken();

                // Saved so AbstractFacebookLinkFragment can later send the same token with a link
                // request.
                PreferenceStorage.putString(requireContext(),
                        "token", token);

                OrderAheadRequest request = new FacebookRequestFactory(
                        requireContext())
                        .buildLoginRequest(token);

                LevelUpWorkerFragment.startRequest(requireFragmentManager(),
                        request, new FacebookLoginCallback());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                new StringBuilder("Error with Facebook login: ").append(error.getMessage());
            }
        };

        final LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, callback);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            @Nullable final Intent data) {
        // The Facebook SDK needs the activity result to complete login and fire the registered
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private CallbackManager callbackManager;

    public static final class FacebookLoginCallback extends AbstractLoginSubmitCallback {

        FacebookLoginCallback() {

        }

        public FacebookLoginCallback(final Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onRequestError(@NonNull FragmentActivity activity, @NonNull ErrorResponse errors,
                boolean isErrorFinal) {
            // Only the first error's code is used. With no errors or a null code, the localized
            // levelup_no_errors_found string is compared instead.
            final String errorReason = errors.hasErrors()
                    ? errors.errors.get(0).getCode() : null;
            final String errorMessage = ((errorReason != null)
                ? errorReason : activity.getString(StringIds.levelup_no_errors_found));

            // On "user_not_linked" the registration fragment, found by its class-name tag, is told
            // registration is required; any other error code is ignored here.
            if (errorMessage.equals("user_not_linked")) {
                AbstractRegistrationFragment fragment = (AbstractRegistrationFragment)
                        activity.getSupportFragmentManager().findFragmentByTag(AbstractRegistrationFragment.class
                                .getName());

                if (fragment != null) {
                    fragment.onRegistrationRequired();
                }
            }
        }

        @Override
        public final boolean interceptError(@NonNull FragmentActivity activity, @NonNull ErrorResponse errors,
                boolean isErrorFinal) {
            return false;
        }

        @Override
        public final void onRequestSuccess(@NonNull FragmentActivity activity) {
            // Success ends the hosting activity with RESULT_OK so its caller learns the login
            // finished.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        public static final Parcelable.Creator<AbstractFacebookLoginButtonFragment
                .FacebookLoginCallback>
                CREATOR = createCreator(FacebookLoginCallback.class);
    }
}
