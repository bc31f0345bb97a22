/*
 * Base fragment for creating an account with email, password, first and last name and, when
 * resource flags ask for it, a phone number. The email and phone arrive as arguments and prefill
 * their fields on first creation. Between onResume and onPause it listens to a current-location
 * use case and keeps the latest successful location. Submitting validates the fields, then adds a
 * LevelUpWorkerFragment for the sign-up request with a RegisterUserCallback that also holds a
 * login request for the same email and password. The static LoginSubmitCallback finds the fragment
 * by the tag AbstractSignUpFragment.class.getName() and calls onSignUpSucceeded.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.builder.LoginRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.SignUpRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.ContextLoader;
import com.meldelia.levelup.loaders.CurrentLocationUseCase;
import com.meldelia.levelup.loaders.LocationState;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.callback.RegisterUserCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.FocusHelper;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import rx.Subscription;

public abstract class AbstractSignUpFragment extends Fragment {

    /**
     * Bundle key for the email; it is read only when savedInstanceState is null.
     */
    protected static final String EMAIL_ARG =
            ExtraKeys.createKey(AbstractSignUpFragment.class, "email");

    /**
     * Bundle key for the phone; it is used only when the phone field exists and is enabled.
     */
    protected static final String PHONE_ARG =
            ExtraKeys.createKey(AbstractSignUpFragment.class, "phone");

    /**
     * Holds the latest location from the use case. It stays null until a LocationSuccessState
     * arrives, keeps its last value when other states follow, and is passed as it is to the
     * sign-up request.
     */
    protected Location location;

    /**
     * Set in onResume and unsubscribed in onPause, so each resume creates a fresh subscription.
     */
    private Subscription subscription;

    /**
     * Call this before the view is created, because onViewCreated reads both keys from the
     * arguments without a null check on the bundle.
     */
    public final void putSignUpArguments(final Bundle args,
            final String email, final String phone) {
        super.setArguments(args);
        args.putString(EMAIL_ARG, email);
        args.putString(PHONE_ARG, phone);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Terms and conditions view
        ViewFinder.requireChildView(view, R.id.levelup_terms_and_conditions);

        final Button submitButton = ViewFinder.requireChildView(view, android.R.id.button1);
        // The button label is a format string filled with the app_name string.
        submitButton.setText(
                getString(
                        R.string.levelup_sign_up_submit_button_text_format,
                        getString(R.string.app_name)
                )
        );

        final Bundle argument = this.getArguments();
        // The email is prefilled only on first creation, so edits restored after recreation are
        // kept.
        if (savedInstanceState == null) {
            final String emailAddress;
            emailAddress = argument.getString(EMAIL_ARG);
            EditText emailField = ViewFinder.requireChildView(view, android.R.id.text1);
            emailField.setText(emailAddress);
        }

        EditText lastNameField = ViewFinder.requireChildView(view, R.id.levelup_user_last_name);
        // Without a phone field, the last-name field is the final field and its action submits.
        FocusHelper.setSubmitAction(lastNameField, new SignUpSubmitRunnable());

        final EditText userPhone = ViewFinder.findView(view, R.id.levelup_user_phone);
        if (userPhone != null) {
            // When shown, the phone field becomes the final field: it takes the submit action, and
            // the last-name action changes to NEXT so the keyboard moves on to the phone instead
            // of submitting. PhoneNumberFormattingTextWatcher reformats the number as it is typed.
            if (isPhoneFieldEnabled()) {
                if (savedInstanceState == null) {
                    userPhone.setText(argument.getString(PHONE_ARG));
                }

                userPhone.setVisibility(View.VISIBLE);
                userPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

                FocusHelper.setSubmitAction(userPhone, new SignUpSubmitRunnable());
                lastNameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else {
                userPhone.setVisibility(View.GONE);
            }
        }

        ViewFinder.requireChildView(view, android.R.id.button1)
                .setOnClickListener(new SignUpClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new loader and use case are built on each resume.
        ContextLoader loader = new ContextLoader(requireContext());
        CurrentLocationUseCase useCase = new CurrentLocationUseCase(loader.load());
        subscription = useCase.observe().subscribe((state -> {
            // Only success states update the location; all other states leave it unchanged.
            if (state instanceof LocationState.LocationSuccessState) {
                location = ((LocationState.LocationSuccessState) state).location;
            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume always runs before onPause, so the subscription set there is present here.
        subscription.unsubscribe();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // On first creation, this focuses the email field if it is empty, otherwise the password
        // field if it is empty; when both have text, no keyboard appears.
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

    /**
     * The phone field counts as enabled when either the order-ahead flag or the phone-required
     * flag is on; for example, order-ahead false and phone-required true gives true.
     */
    private boolean isPhoneFieldEnabled() {
        boolean isOrderAheadEnabled =
                getResources().getBoolean(R.bool.levelup_is_order_ahead_enabled);
        boolean isPhoneNumberRequired = getResources().getBoolean(
                R.bool.levelup_is_phone_number_required);

        return isOrderAheadEnabled || isPhoneNumberRequired;
    }

    /**
     * Static, so it holds no reference to the fragment; at delivery it looks the fragment up by
     * tag and does nothing when none is found.
     */
    public static final class LoginSubmitCallback extends AbstractLoginSubmitCallback {
        public static final Parcelable.Creator<LoginSubmitCallback> CREATOR =
                createCreator(LoginSubmitCallback.class);

        public LoginSubmitCallback() {
            super();
        }

        /**
         * Nothing is read from the parcel.
         */
        public LoginSubmitCallback(Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onLoginSuccess(final FragmentActivity activity) {
            final AbstractSignUpFragment fragment = (AbstractSignUpFragment)
                    activity.getSupportFragmentManager().findFragmentByTag(AbstractSignUpFragment.class.getName());
            if (fragment != null) {
                fragment.onSignUpSucceeded(activity);
            }
        }
    }

    protected abstract void onSignUpSucceeded(final FragmentActivity activity);

    final class SignUpSubmitRunnable implements Runnable {

        @Override
        public final void run() {
            submitSignUp();
        }
    }

    protected final void submitSignUp() {
        final View v = getView();
        if (v != null) {
            FocusHelper.hideKeyboard(v);
        }

        // Each &= evaluates its right side even after a failure, so every field is checked, in the
        // order phone, last name, first name, password, email.
        boolean validate = true;

        // check phone number if it's present
        if (isPhoneFieldEnabled()) {
            EditText userPhone = ViewFinder.findView(v, R.id.levelup_user_phone);
            if (userPhone != null) {
                validate &= FieldValidator.isNotBlank(userPhone);
            }
        }

        validate &=
                FieldValidator
                        .isNotBlank((EditText) ViewFinder.requireChildView(v,
                                R.id.levelup_user_last_name));

        validate &=
                FieldValidator
                        .isNotBlank((EditText) ViewFinder.requireChildView(v,
                                R.id.levelup_user_first_name));

        validate &=
                FieldValidator
                        .isNotBlank((EditText) ViewFinder.requireChildView(v,
                                android.R.id.text2));

        validate &=
                FieldValidator
                        .isNotBlank((EditText) ViewFinder.requireChildView(v,
                                android.R.id.text1));

        if (validate) {
            // The email and both names are trimmed; the password is used as typed.
            final String email =
                    ((EditText) ViewFinder.requireChildView(this.getView(), android.R.id.text1))
                            .getText().toString().trim();
            final String password =
                    ((EditText) ViewFinder.requireChildView(this.getView(), android.R.id.text2))
                            .getText().toString();

            SignUpRequestBuilder requestBuilder =
                    new SignUpRequestBuilder(requireContext(), null);

            final String firstName =
                    ((EditText) ViewFinder.requireChildView(this.getView(),
                            R.id.levelup_user_first_name))
                            .getText().toString().trim();

            final String lastName =
                    ((EditText) ViewFinder.requireChildView(this.getView(),
                            R.id.levelup_user_last_name))
                            .getText().toString().trim();

            String phone =
                    null;
            EditText phoneField = ViewFinder.findView(this.getView(), R.id.levelup_user_phone);
            // A missing or blank phone becomes null rather than an empty string; for example, "  "
            // trims to length 0 and is sent as null.
            if (phoneField != null) {
                phone = phoneField.getText().toString().trim();

                if (phone.length() <= 0) {
                    phone = null;
                }
            }

            OrderAheadRequest request =
                    requestBuilder.createRequest(email, firstName, lastName, phone, password,
                            location);
            // The login request uses the same email and password. It goes, with
            // LoginSubmitCallback, into the RegisterUserCallback that the worker receives along
            // with the sign-up request.
            final OrderAheadRequest loginRequest =
                    new LoginRequestBuilder(this.requireContext()).createLoginRequest(email,
                            password);
            final RegisterUserCallback parentCallback = new RegisterUserCallback(loginRequest,
                    new LoginSubmitCallback());
            LevelUpWorkerFragment supportWorkerFragment =
                    LevelUpWorkerFragment.newInstance(request, parentCallback);
            // The worker is added only when none tagged with its class name is already in the
            // fragment manager, so a second submit while one is present starts nothing.
            if (requireFragmentManager().findFragmentByTag(supportWorkerFragment.getClass().getName()) == null) {
                final FragmentTransaction transaction = requireFragmentManager().beginTransaction();
                transaction.add(supportWorkerFragment,
                        supportWorkerFragment.getClass().getName()).commit();
            }
        }
    }

    final class SignUpClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            // Clicks are ignored while the fragment is not resumed, and only the first button
            // reacts.
            if (isResumed()) {
                int id = view.getId();
                if (id == android.R.id.button1) {
                    submitSignUp();
                }
            }
        }

    }
}
