/*
 * The email form that requests a password reset. initialize must be called before the fragment is
 * shown, to store the email to prefill in its arguments. When the view is made, the email is
 * filled in only on first creation, and both the keyboard's submit action and the button call
 * submit. submit validates the email, then builds a POST to "passwords" carrying it. The
 * subclass's worker is added only if no worker with the shared tag is present.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.FocusHelper;
import com.meldelia.levelup.ui.campaign.ViewFinder;

/**
 * Base of the form that asks the API to send a password reset link to an email; the subclass
 * makes the worker that sends the request.
 */
public abstract class AbstractForgotPasswordFragment extends Fragment {

    /**
     * A key namespaced by this class through ExtraKeys.
     */
    private static final String EMAIL_ARG =
            ExtraKeys.createKey(AbstractForgotPasswordFragment.class, "email");

    /**
     * Makes the bundle this fragment's arguments, with the email to prefill (if non-null).
     */
    public final void initialize(@NonNull final Bundle args, @Nullable final String email) {
        setArguments(args);
        // A null email is stored as null, and the field then starts empty.
        args.putString(EMAIL_ARG, email);
    }

    /**
     * @return a worker that sends the request, not yet added
     */
    @NonNull
    public abstract LevelUpWorkerFragment<?> createWorker(@NonNull OrderAheadRequest request);

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText emailField = ViewFinder.requireChildView(view, android.R.id.text1);
        // Only on first creation: after a state restore, the field keeps what the user typed.
        if (null == savedInstanceState && null != getArguments()) {
            emailField.setText(getArguments().getString(EMAIL_ARG));
        }
        FocusHelper.setSubmitAction(emailField, new Runnable() {
            @Override
            public void run() {
                submit();
            }
        });
        ViewFinder.requireChildView(view, android.R.id.button1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Clicks that arrive while the fragment is not resumed are dropped, so a
                        // paused screen sends no request.
                        if (isResumed()) {
                            submit();
                        }
                    }
                });
    }

    /**
     * Sends the reset request for a valid email, unless one is still on its way.
     */
    final void submit() {
        final View view = getView();
        // The keyboard is hidden before validation, so it closes even when the email is invalid.
        FocusHelper.hideKeyboard(view);
        final EditText emailField = ViewFinder.requireChildView(view, android.R.id.text1);
        // An invalid email sends nothing.
        if (!FieldValidator.isValidEmail(emailField)) {
            return;
        }
        final JsonObject body = new JsonObject();
        body.addProperty("email", emailField.getText().toString().trim());
        final OrderAheadRequest request = new HttpRequest(requireContext(), HttpMethod.POST,
                "v15", "passwords", null, new JsonRequestBody(body));
        final FragmentManager fragmentManager = requireFragmentManager();
        // A worker under this tag means a request is still on its way, so a second submit does
        // nothing.
        if (null == fragmentManager.findFragmentByTag(LevelUpWorkerFragment.class.getName())) {
            fragmentManager.beginTransaction()
                    .add(createWorker(request), LevelUpWorkerFragment.class.getName()).commit();
        }
    }
}
