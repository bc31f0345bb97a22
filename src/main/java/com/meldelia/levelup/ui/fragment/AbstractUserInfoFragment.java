/*
 * Drives an editable user profile screen. onCreate starts an Rx fetch of the user through a
 * repository unless a user was restored, and the result is written into whichever profile views
 * the subclass layout contains. Date of birth and gender are edited through picker dialogs added
 * as child fragments, which write their choice back into the same views. On the OK button the
 * fields in fieldIds are checked for blank text, createUpdateRequest reads every view back into a
 * request builder, and the built request is handed to a worker fragment supplied by the subclass.
 * The loaded user is the shared state: it is saved across recreation and decides which values are
 * sent.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.ValueFormatter;
import com.meldelia.levelup.data.repository.UserRepository;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.FocusHelper;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.dialog.AbstractDateOfBirthPickerDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractGenderPickerDialogFragment;
import com.meldelia.levelup.ui.view.CustomAttributesView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Content fragment for the User Info screen.
 *
 * @see #getLayoutResId()
 */
public abstract class AbstractUserInfoFragment extends AbstractContentFragment {

    /**
     * The user key.
     */
    private static final String USER_KEY =
            ExtraKeys.createKey(AbstractUserInfoFragment.class, "mUser");

    /**
     * The user's information to be edited.
     */
    protected User user;

    /**
     * The user repository;
     */
    protected UserRepository userRepository;

    /**
     * All of the User gender labels.
     */
    private String[] genderLabels;

    /**
     * The list of field IDs to validate and include in the request.
     */
    protected final List<Integer> fieldIds = new ArrayList<>();

    /**
     * The Rx subscription.
     */
    protected rx.subscriptions.CompositeSubscription subscription;

    /**
     * Provider of schedulers to facilitate thread usage and testing.
     */
    protected SchedulerProvider scheduler;

    /**
     * Creates a new fragment.
     */
    public AbstractUserInfoFragment() {
        // These three fields are the ones checked for blank text on OK; subclasses can add more
        // IDs to this protected list.
        fieldIds.add(ResourceIds.id.levelup_user_email);
        fieldIds.add(ResourceIds.id.levelup_user_last_name);
        fieldIds.add(ResourceIds.id.levelup_user_first_name);
        // The subscription gathers the fetch so onDestroy can end it, and the provider supplies
        // the threads it runs on.
        subscription = new rx.subscriptions.CompositeSubscription();
        scheduler = Schedulers.getProvider();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored user is kept; without one (none saved, or the fetch had not delivered) the
        // fetch starts. In this class the content is only made visible from the fetch callback.
        if (null != savedInstanceState) {
            user = savedInstanceState.getParcelable(USER_KEY);
        }
        if (null == user) {
            // create repository
            final ApiClient client = new ApiClient(requireContext(), new DefaultJsonConverter());
            final ApiDataSource datasource =
                    ApiDataSourceFactory.create(requireContext(), client);
            // A repository already set on the protected field is kept, so only a missing one is
            // built from the API client.
            if (null == userRepository) {
                userRepository = new UserRepository(requireContext(), datasource);
            }

            // subscribe to a reactive User fetch
            subscription.add(userRepository.loadUser()
                                      .subscribeOn(scheduler.getComputationScheduler())
                                      .observeOn(scheduler.getMainScheduler())
                                      .onErrorReturn(new UserLoadErrorHandler(this))
                                      .subscribe(aUser -> {
                                          // The fetch runs on the computation scheduler and
                                          // delivers on the main scheduler, so views can be
                                          // touched here. onErrorReturn turns an error into a
                                          // value from UserLoadErrorHandler, and the content is
                                          // revealed either way while showUser ignores a null
                                          // user.
                                          setContentShown(true);
                                          showUser(aUser);
                                      }));
        }

        // The labels are read on every create, restored or not; their order must match User.Gender
        // ordinals, since showUser and createUpdateRequest both index from one into the other.
        genderLabels = getResources().getStringArray(ResourceIds.array.levelup_gender_labels);
    }

    @Override
    public void onDestroy() {
        // The fetch starts only in onCreate, so it is ended here and not when the fragment stops.
        super.onDestroy();

        // unsubscribe from all Rx subscriptions
        subscription.unsubscribe();
    }

    /**
     * @return the layout resource ID
     */
    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false /* attachToRoot */);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content stays hidden until the fetch callback, or a subclass, calls
        // setContentShown(true).
        setContentShown(false);

        final FieldClickListener fieldClickListener = new FieldClickListener();

        // Each optional view is wired only if the layout has it, and the one shared listener tells
        // them apart by view ID.
        final View dob = view.findViewById(ResourceIds.id.levelup_user_date_of_birth);
        if (null != dob) {
            dob.setOnClickListener(fieldClickListener);
        }

        final View gender = view.findViewById(ResourceIds.id.levelup_user_gender);
        if (null != gender) {
            gender.setOnClickListener(fieldClickListener);
        }

        final EditText phoneView = ViewFinder.findView(view, ResourceIds.id.levelup_user_phone);
        if (null != phoneView) {
            // The phone field is shown only when the order-ahead boolean resource is on; then
            // PhoneNumberFormattingTextWatcher reformats the number as it is typed.
            if (getResources().getBoolean(ResourceIds.bool.levelup_is_order_ahead_enabled)) {
                phoneView.setVisibility(View.VISIBLE);
                phoneView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            } else {
                phoneView.setVisibility(View.GONE);
            }
        }

        // The OK button uses the platform button1 ID and goes through the same listener.
        final View ok = view.findViewById(android.R.id.button1);
        if (null != ok) {
            ok.setOnClickListener(fieldClickListener);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user is saved even when null; a non-null saved user makes onCreate skip the fetch
        // after recreation.
        outState.putParcelable(USER_KEY, user);
    }

    /**
     * @return the result of the repository's user fetch
     */
    final rx.Observable getApi() {
        // Only the first emission of fetchUser is passed on.
        return userRepository.fetchUser()
                .first();
    }

    /**
     * @return the date of birth formatted as yyyy-MM-dd, or null if there is none
     */
    private String getDateOfBirthText() {
        final TextView dateOfBirth =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_date_of_birth);
        String formattedDate = null;
        // The view holds the date in the device's long date format, as showDateOfBirth writes it.
        // It is parsed back with that format and rewritten as yyyy-MM-dd in Locale.US, so in a US
        // English locale "January 5, 1990" becomes "1990-01-05". An empty or absent view gives
        // null, and text that does not parse is rethrown unchecked.
        if ((null != dateOfBirth) && !TextUtils.isEmpty(dateOfBirth.getText())) {
            try {
                final String dobString = dateOfBirth.getText().toString();
                final java.text.DateFormat df =
                        DateFormat.getLongDateFormat(getActivity());
                final Date d = df.parse(dobString);
                formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
            } catch (final ParseException pe) {
                throw new RuntimeException(pe);
            }
        }
        return formattedDate;
    }

    /**
     * @return the gender text or null if there is no gender view
     */
    private String getGenderText() {
        final TextView genderView =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_gender);
        String genderText = null;

        if (null != genderView) {
            // With the view present the result is its text, which can be an empty string rather
            // than null.
            genderText = genderView.getText().toString();
        }
        return genderText;
    }

    /**
     * Create a builder for the request that updates the user's information.
     *
     * @return the builder filled in with the values from the view
     */
    protected UserRequestFactory.Builder createUpdateRequest() {
        final UserRequestFactory.Builder updateRequest =
                new UserRequestFactory.Builder(requireContext(), new DefaultJsonConverter());

        final String dob = getDateOfBirthText();
        // The date is sent only when there is one and it differs, compared as a string, from the
        // loaded user's born_at, or when no user was loaded; an unchanged date is left out.
        if ((null == user || !TextUtils.equals(dob, user.getBornAt())) && null != dob) {
            updateRequest.putField("born_at", dob);
        }

        final TextView email = ViewFinder.findView(getView(), ResourceIds.id.levelup_user_email);
        // Email and both names are sent whenever their views exist, edited or not.
        if (null != email) {
            updateRequest.putField("email", email.getText().toString());
        }

        final TextView firstName =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_first_name);
        if (null != firstName) {
            updateRequest.putField("first_name", firstName.getText().toString());
        }

        User.Gender gender = null;
        String customGender = null;
        final String genderText = getGenderText();
        // The text is looked up among the gender labels. Indexes 0 to 2 become the User.Gender at
        // that ordinal, and any other text, including one not found (index -1), is sent as a
        // custom gender. Empty text leaves both null, and both setters are called with the
        // results, nulls included.
        if (!TextUtils.isEmpty(genderText)) {
            final int genderIndex = Arrays.asList(genderLabels).indexOf(genderText);
            if (genderIndex == 0
                    || genderIndex == 1
                    || genderIndex == 2) {
                // the label is one of the enum genders
                gender = User.Gender.values()[genderIndex];
            } else {
                // any other text is sent as a custom gender
                customGender = genderText;
            }
        }
        updateRequest.setGender(gender);
        updateRequest.setCustomGender(customGender);

        final TextView lastName =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_last_name);
        if (null != lastName) {
            updateRequest.putField("last_name", lastName.getText().toString());
        }

        final TextView phone = ViewFinder.findView(getView(), ResourceIds.id.levelup_user_phone);
        if (null != phone) {
            updateRequest.setPhone(phone.getText().toString());
        }

        final CustomAttributesView customAttributesView =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_custom_attributes);
        if (null != customAttributesView) {
            final Map<String, String> customAttributes =
                    customAttributesView.getUserCustomAttributes();
            final Map<String, String> originallyLoadedAttributes =
                    (null == user) ? null : user.getCustomAttributes();
            // Each key from the view is sent, except that once a user with an attribute map was
            // loaded, keys whose view value is null are skipped. With a loaded map and view values
            // {a: "x", b: null}, only a is sent; with no loaded user, both are. The check is on
            // the whole loaded map, not on whether that key was in it.
            if (null != customAttributes) {
                for (final String key : customAttributes.keySet()) {
                    // we only want update attributes that were initially loaded
                    // if the view defaulted to a null original value we should disregard it
                    final boolean hasOriginalValue = (null != originallyLoadedAttributes);
                    final boolean isExistingValue = (customAttributes.get(key) != null);
                    if (hasOriginalValue && !isExistingValue) {
                        continue;
                    }

                    updateRequest.putCustomAttribute(key, customAttributes.get(key));
                }
            }
        }

        final TextView newPassword =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_new_password);
        if (null != newPassword) {
            final String newPasswordStr = newPassword.getText().toString();
            // The new password is added only when something was typed, so a blank field adds no
            // new_password entry.
            if (!TextUtils.isEmpty(newPasswordStr)) {
                updateRequest.putField("new_password", newPasswordStr);
            }
        }

        return updateRequest;
    }

    /**
     * Display a {@link User}'s information in the view.
     *
     * @param aUser the user to display
     */
    protected void showUser(final User aUser) {
        if (null == aUser) {
            return;
        }

        // The user is stored before any view is filled, so it stays set even if a later step
        // throws; the favorite location subclass reads this field to ignore later users.
        user = aUser;

        final String dob = aUser.getBornAt();
        // born_at is parsed with ValueFormatter and shown in the long date format; a value that
        // does not parse is rethrown unchecked.
        if (!TextUtils.isEmpty(dob)) {
            try {
                final Date dobDate = ValueFormatter.parseDate(dob);

                showDateOfBirth(dobDate);
            } catch (final ParseException pe) {
                throw new RuntimeException(pe);
            }
        }

        // Text fields take the user's values as they are, so a null value shows an empty field.
        final String email = aUser.getEmail();
        final TextView emailView = ViewFinder.findView(getView(), ResourceIds.id.levelup_user_email);
        if (null != emailView) {
            emailView.setText(email);
        }

        final String firstName = aUser.getFirstName();
        final TextView firstNameView =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_first_name);
        if (null != firstNameView) {
            firstNameView.setText(firstName);
        }

        final User.Gender gender = aUser.getGender();
        // An enum gender is shown as the label at its ordinal; the custom gender is shown as raw
        // text only when the enum gender is null.
        if (null != gender) {
            // only show the genders because there isn't a mapping between custom genders and
            // values
            showGender(genderLabels[gender.ordinal()]);
        } else if (null != aUser.getCustomGender()) {
            showGender(aUser.getCustomGender());
        }

        final String lastName = aUser.getLastName();
        final TextView lastNameView =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_last_name);
        if (null != lastNameView) {
            lastNameView.setText(lastName);
        }

        final String phone = aUser.getPhone();
        final TextView phoneView = ViewFinder.findView(getView(), ResourceIds.id.levelup_user_phone);
        if (null != phoneView) {
            phoneView.setText(phone);
        }

        final CustomAttributesView customAttributesView =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_custom_attributes);
        if (null != customAttributesView) {
            customAttributesView.setUserCustomAttributes(aUser.getCustomAttributes());
        }
    }

    /**
     * Show the date of birth.
     *
     * @param dob the date of birth as a Date object
     */
    private void showDateOfBirth(final Date dob) {
        final TextView dobView =
                ViewFinder.findView(getView(), ResourceIds.id.levelup_user_date_of_birth);
        if (null != dobView) {
            // A null date clears the field; otherwise it is written in the long date format that
            // getDateOfBirthText parses back.
            final String dobStr = dob == null ? null
                    : DateFormat.getLongDateFormat(getActivity())
                            .format(dob);
            dobView.setText(dobStr);
        }
    }

    /**
     * Display the gender.
     *
     * @param gender the user's gender
     */
    private void showGender(final String gender) {
        final TextView genderView = ViewFinder.findView(getView(), ResourceIds.id.levelup_user_gender);
        if (null != genderView) {
            genderView.setText(gender);
        }
    }

    /**
     * Create the appropriate worker fragment for updating the user.
     *
     * @param request the update request to send
     * @return A worker fragment instance configured to update the user.
     */
    protected abstract LevelUpWorkerFragment<?> createWorkerFragment(OrderAheadRequest request);

    /**
     * Listener for a click on a field.
     */
    /* package */final class FieldClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Clicks while the fragment is not resumed are ignored.
            if (!isResumed()) {
                return;
            }

            if (ResourceIds.id.levelup_user_date_of_birth == view.getId()) {
                final String tag = DateOfBirthPickerDialogFragmentImpl.class.getName();
                // Checking the tag first keeps repeated taps from opening a second picker.
                if (null == getChildFragmentManager().findFragmentByTag(tag)) {
                    Date dateOfBirth = null;
                    // The current text is read back as yyyy-MM-dd and parsed into a Date to seed
                    // the picker; an empty field passes null.
                    final String formattedDate = getDateOfBirthText();

                    if (!TextUtils.isEmpty(formattedDate)) {
                        try {
                            dateOfBirth = ValueFormatter.parseDate(formattedDate);
                        } catch (final ParseException pe) {
                            throw new RuntimeException(pe);
                        }
                    }

                    final DateOfBirthPickerDialogFragmentImpl frag =
                            new DateOfBirthPickerDialogFragmentImpl();
                    frag.init(new Bundle(), dateOfBirth);
                    frag.show(getChildFragmentManager(), tag);
                }
            } else if (ResourceIds.id.levelup_user_gender == view.getId()) {
                final String tag = GenderPickerDialogFragmentImpl.class.getName();
                if (null == getChildFragmentManager().findFragmentByTag(tag)) {
                    final GenderPickerDialogFragmentImpl frag = new GenderPickerDialogFragmentImpl();
                    // The picker is seeded with the gender text now on screen, which may be empty.
                    frag.init(new Bundle(), getGenderText());
                    frag.show(getChildFragmentManager(), tag);
                }
            } else if (android.R.id.button1 == view.getId()) {
                // hide the keyboard
                FocusHelper.hideKeyboard(getView());

                boolean isValid = true;

                // The loop does not stop at the first blank field, so every listed field is
                // checked; fields absent from the layout count as valid.
                for (final int fid : fieldIds) {
                    final EditText editText = ViewFinder.findView(getView(), fid);

                    // missing fields are skipped
                    if ((null != editText) && !FieldValidator.isNotBlank(editText)) {
                        isValid = false;
                    }
                }

                if (isValid) {
                    // The request reflects the views at the moment of the tap, through
                    // createUpdateRequest and any subclass override.
                    final OrderAheadRequest request = createUpdateRequest().build();

                    final LevelUpWorkerFragment<?> worker = createWorkerFragment(request);

                    // The worker goes into this fragment's own fragment manager under its class
                    // name, and is not added when a fragment with that tag is already there, so a
                    // second tap while one is attached sends nothing new.
                    if (null == requireFragmentManager().findFragmentByTag(worker.getClass()
                            .getName())) {
                        requireFragmentManager().beginTransaction()
                                .add(worker, worker.getClass()
                                        .getName())
                                .commit();
                    }

                    // remember that the optional info was confirmed
                    final Context context = requireActivity();
                    // The flag is stored as the string "true" with a synchronous commit as soon as
                    // validation passes, even when no worker was added and without waiting for the
                    // update's outcome.
                    final String confirmed = Boolean.toString(true);
                    context.getSharedPreferences("com.meldelia.levelup.core.app_storage_preferences",
                            Context.MODE_PRIVATE)
                            .edit()
                            .putString(
                                    "com.meldelia.levelup.ui.storage.preference.optional_info_confirmed",
                                    confirmed)
                            .commit();
                }
            }
        }
    }

    /**
     * The concrete picker fragment.
     */
    public static final class DateOfBirthPickerDialogFragmentImpl
            extends AbstractDateOfBirthPickerDialogFragment {

        @Override
        public final void onDateOfBirthPicked(final Date dateOfBirth) {
            // The cast relies on the picker being shown through the parent's child fragment
            // manager, as FieldClickListener does.
            final AbstractUserInfoFragment fragment =
                    (AbstractUserInfoFragment) getParentFragment();
            fragment.showDateOfBirth(dateOfBirth);
        }
    }

    /**
     * The concrete picker fragment.
     */
    public static final class GenderPickerDialogFragmentImpl
            extends AbstractGenderPickerDialogFragment {

        @Override
        public final void onGenderPicked(final String gender) {
            // The picked text goes straight into the gender view and is mapped to an enum or
            // custom gender only when the request is built.
            final AbstractUserInfoFragment fragment =
                    (AbstractUserInfoFragment) getParentFragment();
            fragment.showGender(gender);
        }
    }
}
