/*
 * Shows a support form where the user picks a ticket category from a spinner and types feedback,
 * optionally headed by a FAQ question passed in the launching Intent. onCreate wires the spinner,
 * the submit button (handled by SubmitClickListener) and a non-cancelable bottom-sheet
 * confirmation dialog. The spinner listener records the chosen position in mCategory, which
 * SubmitClickListener later reads to validate and pick the category key. When the ticket request
 * succeeds, SupportTicketSubmitCallback casts the activity back to this class and shows the
 * dialog, so the dialog must already have been built in onCreate. Views are looked up through a
 * per-instance id-to-view cache.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public class LevelUpSupportActivity extends BaseActivity {

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * The Intent extra key to use when starting this Activity. The value associated with this key
     * should be a {@link SupportFaq}.
     */
    private static final String FAQ_EXTRA_KEY = ExtraKeys.createKey(LevelUpSupportActivity.class, "faq");

    /**
     * The currently selected category position.
     */
    int mCategory;

    /**
     * The current category spinner.
     */
    @NonNull
    final Spinner getCategorySpinner() {
        Spinner categorySpinner = (Spinner) findViewCached(R.id.levelup_category_spinner);
        // Throws at once if the layout lacks this id, rather than returning null to callers.
        Intrinsics.checkExpressionValueIsNotNull(categorySpinner, "levelup_category_spinner");
        return categorySpinner;
    }

    /**
     * The user's feedback text from edittext.
     */
    @NonNull
    final EditText getFeedbackText() {
        EditText feedbackText = (EditText) findViewCached(R.id.levelup_faq_support_feedback_text);
        Intrinsics.checkExpressionValueIsNotNull(feedbackText, "levelup_faq_support_feedback_text");
        return feedbackText;
    }

    /**
     * The modal bottom sheet for submission
     */
    protected BottomSheetDialog bottomConfirmationDialog;

    @NonNull
    protected final BottomSheetDialog getBottomConfirmationDialog() {
        BottomSheetDialog bottomSheetDialog = bottomConfirmationDialog;
        if (bottomSheetDialog == null) {
            // Reading the dialog before onCreate assigns it throws instead of returning null.
            Intrinsics.throwUninitializedPropertyAccessException("bottomConfirmationDialog");
        }
        return bottomSheetDialog;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_levelup_support);

        final ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setTitle(R.string.levelup_title_faq_levelup_support);

            // ActionBar elevation is only applied on API 21 and above; older devices keep the
            // default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intrinsics.checkExpressionValueIsNotNull(actionBar, "it");
                actionBar.setElevation(
                        getResources().getDimension(R.dimen.levelup_support_actionbar_elevation));
            }
        }

        final Intent intent = getIntent();
        final Bundle extras;
        final SupportFaq faq;
        // With no Intent or no extras, faq stays null and the header keeps the text defined in the
        // layout.
        if (intent != null && (extras = intent.getExtras()) != null) {
            faq = extras.getParcelable(FAQ_EXTRA_KEY);
        } else {
            faq = null;
        }

        // The header title and text are only replaced when a FAQ was passed, using the same key
        // that putSupportFaq writes.
        if (null != faq) {
            final TextView questionTextView = (TextView)
                    findViewCached(R.id.levelup_faq_header_title);
            Intrinsics.checkExpressionValueIsNotNull(questionTextView, "levelup_faq_header_title");
            questionTextView.setText((CharSequence) faq.getQuestion());
            final TextView headerTextView = (TextView)
                    findViewCached(R.id.levelup_faq_header_text);
            Intrinsics.checkExpressionValueIsNotNull(headerTextView, "levelup_faq_header_text");
            headerTextView.setText(R.string.levelup_faq_support_header_text);
        }
        // Positions in this display array must line up with levelup_ticket_category_key_names,
        // because SubmitClickListener indexes that array with the selected spinner position.
        final CharSequence[] categoryNames = getResources()
                .getStringArray(R.array.levelup_ticket_category_key_values);
        final CategoryAdapter categoryAdapter =
                new CategoryAdapter(this, ArraysKt.asList(categoryNames),
                R.layout.levelup_ticket_category_item);
        // The same item layout serves the drop-down, so every row has the category_text view the
        // adapter binds into.
        categoryAdapter.setDropDownViewResource(R.layout.levelup_ticket_category_item);
        getCategorySpinner().setAdapter(categoryAdapter);
        // mListener is a field initializer, so it is already set when onCreate runs.
        getCategorySpinner().setOnItemSelectedListener(this.mListener);
        final Button submitButton = (Button)
                findViewCached(R.id.levelup_faq_support_submit_button);
        Intrinsics.checkExpressionValueIsNotNull(submitButton, "levelup_faq_support_submit_button");
        // The listener keeps a reference to this activity to read the feedback text, spinner and
        // mCategory on each click.
        submitButton.setOnClickListener(new SubmitClickListener(this));
        bottomConfirmationDialog = new BottomSheetDialog(this);
        final View bottomSheetLayout = getLayoutInflater().
                inflate(R.layout.levelup_faq_support_bottom_dialog_confirmation, null);
        Intrinsics.checkExpressionValueIsNotNull(bottomSheetLayout, "bottomSheetLayout");
        final Button confirmButton = (Button) bottomSheetLayout.findViewById(
                R.id.levelup_faq_confirmation_button);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        bottomConfirmationDialog.
                setContentView(bottomSheetLayout);
        // Back presses and touches outside the sheet do not dismiss it, so it closes only through
        // the app's own handling.
        bottomConfirmationDialog.setCancelable(false);
    }

    protected final void showConfirmationDialog() {
        // Called from SupportTicketSubmitCallback.onSuccess after a ticket request succeeds.
        bottomConfirmationDialog.show();
    }

    /**
     * The item selection listener for the category spinner.
     */
    @NonNull
    private final AdapterView.OnItemSelectedListener mListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(@NonNull final AdapterView<?> _parent,
                                           @Nullable final View _view,
                                           final int _position,
                                           final long _id) {
                    Intrinsics.checkParameterIsNotNull(_parent, "parent");
                    // Position 0 is the hint entry, which SubmitClickListener treats as no
                    // category chosen.
                    mCategory = _position;
                }

                @Override
                public final void onNothingSelected(@NonNull final AdapterView<?> parent) {
                    // Nothing to do here, so mCategory keeps its last value.
                    Intrinsics.checkParameterIsNotNull(parent, "parent");
                }
            };

    /**
     * The adapter for categories; the first item (the hint) is hidden in the drop-down.
     */
    protected static final class CategoryAdapter extends ArrayAdapter<CharSequence> {
        public CategoryAdapter(@NonNull Context context,
                               @NonNull List<? extends CharSequence> objects, int layoutId) {
            // Each item's text is bound into R.id.category_text inside layoutId.
            super(context, layoutId, R.id.category_text, (List<CharSequence>) objects);

        }

        @NonNull
        @Override
        public final View getDropDownView(final int _position,
                                    @Nullable final View _convertView,
                                    @NonNull final ViewGroup _parent) {
            Intrinsics.checkParameterIsNotNull(_parent, "parent");
            if (0 == _position) {
                // A bare View renders an empty row in the drop-down.
                return new View(getContext());
            }

            // Passing null instead of _convertView forces a fresh item view, so a recycled bare
            // View from position 0 is never handed back, since it has no category_text child to
            // bind into.
            return super.getDropDownView(_position, null, _parent);
        }
    }

    /**
     * A callback for support ticket submission; shows the confirmation dialog on success.
     */
    protected static class SupportTicketSubmitCallback
            extends AbstractSubmitRequestCallback<Parcelable> {

        public static final Companion Companion = new Companion((byte) 0);

        /**
         * Lets the callback be recreated from a Parcel; it carries no state of its own.
         */
        public static final Parcelable.Creator<SupportTicketSubmitCallback> CREATOR =
                AbstractSubmitRequestCallback.createCreator(SupportTicketSubmitCallback.class);

        public SupportTicketSubmitCallback() {
            super();
        }

        public SupportTicketSubmitCallback(@NonNull final Parcel source) {
            // Nothing is read from source, matching the stateless no-arg constructor.
            super((byte) 0);
        }

        @Override
        public final void onSuccess(@NonNull final FragmentActivity _activity,
                                 @NonNull final Parcelable _result) {
            // The cast assumes the request was started from a LevelUpSupportActivity; any other
            // activity throws ClassCastException here.
            Intrinsics.checkParameterIsNotNull(_activity, "activity");
            ((LevelUpSupportActivity) _activity).showConfirmationDialog();
        }

        public static final class Companion {
            private Companion() {}

            public Companion(byte marker) {
                this();
            }
        }
    }

    private HashMap _$_findViewCache;

    /**
     * Looks up a view by id, caching the result.
     */
    private View findViewCached(int i) {
        // The cache is created on first lookup.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View targetView = (View) (_$_findViewCache.get(Integer.valueOf(i)));
        // A null result is stored but still counts as a miss, so an id absent from the layout is
        // searched again on each call.
        if (targetView == null) {
            targetView = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), (View) targetView);
        }

        return targetView;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }

        /**
         * Add a given {@link SupportFaq} to an {@link Intent}.
         *
         * @param intent the intent to put the support FAQ extra on.
         * @param supportFaq the support FAQ to put on the intent.
         */
        public static void putSupportFaq(
                @NonNull final Intent intent,
                @NonNull final SupportFaq supportFaq
        ) {
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            Intrinsics.checkParameterIsNotNull(supportFaq, "supportFaq");
            // Stored under the same key that onCreate reads back with getParcelable.
            intent.putExtra(getFaqExtraKey(), (Parcelable) supportFaq);
        }
    }

    /**
     * Exposes the key so callers outside the activity can read or write the FAQ extra.
     */
    public static final String getFaqExtraKey() { return FAQ_EXTRA_KEY; }
}
