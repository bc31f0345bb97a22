/*
 * Base fragment for signing in to an existing account. Its arguments carry a Registration and an
 * email, and onAttach rejects a fragment that has no Registration. When the view is created, it
 * fills the description, the password hint and the email field from those arguments. It also runs
 * an app-constants lookup on a computation scheduler, and the result, delivered on the main
 * scheduler, picks the header text. Submitting, from the password field's action or the first
 * button, checks both fields and hands a login request to LevelUpWorkerFragment with a static
 * LoginSubmitCallback, which finds the fragment again by the tag
 * AbstractLoginFragment.class.getName() and calls onLoginSucceeded.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.ApiSettings;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.request.builder.LoginRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.AppConstantsRepository;
import com.meldelia.levelup.loaders.AppConstantsRequest;
import com.meldelia.levelup.loaders.AppConstantsState;
import com.meldelia.levelup.loaders.AppConstantsUseCase;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.FocusHelper;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public abstract class AbstractLoginFragment extends Fragment {
    
    /**
     * Bundle key for the Registration; onAttach requires it, and onViewCreated reads it without a
     * null check.
     */
    protected static final String REGISTRATION_ARG =
            ExtraKeys.createKey(AbstractLoginFragment.class, "registration");

    /**
     * Bundle key for the email that prefills the first text field when the fragment is first
     * created.
     */
    protected static final String EMAIL_ARG =
            ExtraKeys.createKey(AbstractLoginFragment.class, "email");

    /**
     * Holds the name from the constants lookup, or the app_name string when no success state
     * arrives; it is null until that subscriber has run.
     */
    protected String appName;

    /**
     * Supplies the computation and main schedulers used by the constants lookup; it is protected,
     * so a subclass can replace it.
     */
    protected SchedulerProvider schedulerProvider = Schedulers.getProvider();

    /**
     * Holds the constants lookup subscription so that onStop can unsubscribe it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Stores the bundle as the arguments, then writes the registration and email into it under the
     * keys above; call it before attaching, because onAttach throws when the registration key is
     * missing.
     */
    public final void putLoginArguments(Bundle bundle, Registration registration, String str) {
        super.setArguments(bundle);
        bundle.putParcelable(REGISTRATION_ARG, registration);
        bundle.putString(EMAIL_ARG, str);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle argument = getArguments();
        // Failing here lets onViewCreated read the Registration without a null check.
        if (argument == null || !argument.containsKey(REGISTRATION_ARG)) {
            throw new IllegalArgumentException("registration is required");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Terms and conditions view
        ViewFinder.requireChildView(view, R.id.levelup_terms_and_conditions);

        final Bundle bundle = getArguments();
        final Registration registration = bundle.getParcelable(REGISTRATION_ARG);

        final FragmentActivity activity = this.getActivity();
        final ApiDataSourceFactory dataSourceFactory = ApiDataSourceFactory.create(activity,
                new ApiClient(activity, new DefaultJsonConverter()));
        final AppConstantsRepository repository = new AppConstantsRepository(dataSourceFactory);
        final AppConstantsUseCase useCase = new AppConstantsUseCase(repository);

        final AppConstantsRequest request = new AppConstantsRequest(
                AppIdProvider.getAppId(activity),
                ApiSettings.getApiKey(activity));

        // Only the first state from the use case is taken. ofType drops that state unless it is a
        // SuccessState, which leaves the stream empty, and defaultIfEmpty then supplies the
        // app_name string in place of a fetched name.
        subscriptions.add(
                Observable.just(request)
                        .compose(useCase.createTransformer())
                        .subscribeOn(schedulerProvider.getComputationScheduler())
                        .observeOn(schedulerProvider.getMainScheduler())
                        .first()
                        .ofType(AppConstantsState.SuccessState.class)
                        .map((s -> s.appConstants.getName()))
                        .defaultIfEmpty(getString(R.string.app_name))
                        .subscribe((s -> {
                            appName = s;
                            final TextView header = (TextView) ViewFinder
                                    .requireChildView(getView(), R.id.levelup_login_header);

                            final String registrationAppName = registration.getAppName();
                            final String constantsAppName = appName;
                            final String levelUpAppName = getString(R.string.levelup_name);

                            // The header is chosen in order. If the registration name equals the
                            // fetched name, the welcome-back format is used. Otherwise, if the
                            // fetched name equals the levelup_name string, the plain header is
                            // used. Otherwise, if the registration name equals levelup_name, the
                            // to-app-with format is used; failing all three, the to-app format is
                            // used. For example, registration "Cafe" with fetched "Cafe" takes the
                            // first branch, while registration levelup_name with fetched "Cafe"
                            // takes the third.
                            if (TextUtils.equals(registrationAppName, constantsAppName)) {
                                header.setText(getString(
                                        R.string.levelup_login_welcome_back_header_format,
                                        constantsAppName));
                            } else if (TextUtils.equals(levelUpAppName, constantsAppName)) {
                                header.setText(R.string.levelup_login_with_levelup_header);
                            } else if (TextUtils.equals(levelUpAppName, registrationAppName)) {
                                header.setText(getString(
                                        R.string.levelup_login_to_app_with_levelup_header_format,
                                        constantsAppName));
                            } else {
                                header.setText(getString(
                                        R.string.levelup_login_to_app_header_format,
                                        constantsAppName));
                            }
                        })));

        // description
        final TextView description = (TextView) ViewFinder
                .requireChildView(getView(), R.id.levelup_login_description);
        final String desc = registration.getDescription();
        // An empty or null description hides the view with GONE, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(desc)) {
            description.setText(desc);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        EditText secondCommand = ViewFinder.requireChildView(view, android.R.id.text2);
        // The hint names the app_name string when the registration's app name matches it, and the
        // levelup_name string otherwise.
        if (TextUtils.equals(registration.getAppName(), getString(R.string.app_name))) {
            secondCommand.setHint(getString(R.string.levelup_login_password_hint_format,
                    getString(R.string.app_name)));
        } else {
            secondCommand.setHint(getString(R.string.levelup_login_password_hint_format,
                    getString(R.string.levelup_name)));
        }

        // The email is set only on first creation, so text restored after recreation is not
        // overwritten by the argument.
        if (savedInstanceState == null) {
            EditText firstCommand = ViewFinder.requireChildView(view, android.R.id.text1);
            firstCommand.setText(bundle.getString(EMAIL_ARG));
        }

        // The password field's editor action submits the same way the first button does.
        FocusHelper.setSubmitAction(secondCommand, new LoginSubmitRunnable());

        final LoginClickListener listener = new LoginClickListener();
        ViewFinder.requireChildView(view, android.R.id.button1).setOnClickListener(listener);
        ViewFinder.requireChildView(view, android.R.id.button2).setOnClickListener(listener);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // On first creation only, this focuses the first empty field, email before password; when
        // both have text, no keyboard is shown.
        if (savedInstanceState == null) {
            EditText firstCommand = ViewFinder.requireChildView(getView(), android.R.id.text1);
            EditText secondCommand = ViewFinder.requireChildView(getView(), android.R.id.text2);

            EditText untouchedEditText;
            if (firstCommand.length() == 0) {
                untouchedEditText = firstCommand;
            } else if (secondCommand.length() == 0) {
                untouchedEditText = secondCommand;
            } else {
                untouchedEditText = null;
            }

            // Show the keyboard for the first empty field.
            if (untouchedEditText != null) {
                FocusHelper.showKeyboard(untouchedEditText);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribes a constants lookup that is still running, so its subscriber does not update
        // the header after the fragment stops.
        subscriptions.clear();
    }

    /**
     * Reached through LoginSubmitCallback once the worker reports a successful login.
     */
    protected abstract void onLoginSucceeded(FragmentActivity activity);

    /**
     * Reached from the second button, with the trimmed email currently typed.
     */
    protected abstract void onLoginRequired(FragmentActivity activity, String email);

    /**
     * Trims surrounding whitespace; the password is never trimmed.
     */
    protected final String getEmail() {
        EditText emailField = ViewFinder.requireChildView(getView(), android.R.id.text1);
        return emailField.getText().toString().trim();
    }

    protected final void submitLogin() {

        View mRoot = getView();
        if (mRoot != null) {
            FocusHelper.hideKeyboard(mRoot);
        }

        EditText passwordField = ViewFinder.requireChildView(mRoot, android.R.id.text2);
        boolean validate = FieldValidator.isNotBlank(passwordField);

        // &= evaluates its right side even when validate is already false, so both the password
        // field and the email field are checked, not just the first one that fails.
        validate &= FieldValidator
                .isNotBlank((EditText) ViewFinder.requireChildView(mRoot, android.R.id.text1));

        if (validate) {
            // The email goes through getEmail and is trimmed, while the password is sent exactly
            // as typed.
            OrderAheadRequest loginRequest = new LoginRequestBuilder(this.requireContext())
                    .createLoginRequest(
                            this.getEmail(),
                            ((EditText) ViewFinder
                                    .requireChildView(this.getView(), android.R.id.text2)).getText()
                                    .toString());
            LevelUpWorkerFragment.startRequest(this.requireFragmentManager(), loginRequest,
                    new LoginSubmitCallback());
        }
    }

    final class LoginSubmitRunnable implements Runnable {
        @Override
        public final void run() {
            submitLogin();
        }
    }

    final class LoginClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {

            // Clicks that arrive while the fragment is not resumed are dropped, so no request
            // starts from a paused screen.
            if (!isResumed()) {
                return;
            }

            switch (view.getId()) {
                case android.R.id.button1:
                    submitLogin();
                    break;
                case android.R.id.button2:
                    // The second button hands the typed email to the subclass instead of
                    // submitting.
                    onLoginRequired(AbstractLoginFragment.this.requireActivity(), getEmail());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment; at delivery it looks the fragment up
     * through the activity, and the result is ignored when no fragment carries the tag.
     */
    public static final class LoginSubmitCallback extends AbstractLoginSubmitCallback {
        public static final Parcelable.Creator<LoginSubmitCallback> CREATOR =
                createCreator(LoginSubmitCallback.class);

        public LoginSubmitCallback() {}

        /**
         * Nothing is read from the parcel.
         */
        public LoginSubmitCallback(Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onLoginSuccess(final FragmentActivity activity) {
            final AbstractLoginFragment fragment = (AbstractLoginFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(AbstractLoginFragment.class.getName());

            if (fragment != null) {
                fragment.onLoginSucceeded(activity);
            }
        }
    }
}
