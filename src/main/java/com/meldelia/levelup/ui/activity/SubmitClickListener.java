/*
 * Handles the support form's submit button: it hides the keyboard, checks that the feedback is not
 * blank and that a real category is chosen, then builds a ticket request and hands it to a worker
 * fragment. Validation reads the activity's feedback field, spinner and mCategory. The request is
 * sent only when both checks pass, with a SupportTicketSubmitCallback that shows the activity's
 * confirmation dialog on success.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.factory.TicketRequestFactory;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.FocusHelper;
import com.meldelia.levelup.ui.campaign.MonetaryFormatter;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import kotlin.jvm.internal.Intrinsics;

final class SubmitClickListener implements View.OnClickListener {
    final LevelUpSupportActivity activity;

    public final void onClick(View it) {
        // Hide the keyboard
        View currentFocus = this.activity.getCurrentFocus();
        if (currentFocus != null) {
            FocusHelper.hideKeyboard(currentFocus);
        }

        // Validate feedback non-empty
        LevelUpSupportActivity activity = this.activity;
        boolean validate = false;

        boolean feedbackValid = FieldValidator.isNotBlank(activity.getFeedbackText());
        // Validate category selected

        if (feedbackValid) {
            // Visibility 0 is View.VISIBLE, so a hidden spinner skips the category check.
            // mCategory 0 means the hint is still selected.
            if (activity.getCategorySpinner().getVisibility() == 0 && activity.mCategory
                    == 0) {
                validate = true;
            }

            if (validate) {
                // The error is set on the selected item's text view inside the spinner, because a
                // Spinner has no setError of its own.
                TextView errorView = (TextView)ViewFinder
                        .requireChildView((View)activity.getCategorySpinner(),
                                R.id.category_text);
                Intrinsics.checkExpressionValueIsNotNull(errorView, "LayoutUtil.getRequiredVi…nner, R.id.category_text)");
                errorView.setError(activity.getString(R.string.levelup_global_error_field_cannot_be_blank));
                errorView.requestFocus();
                // Reset so that a missing category stops the request from being sent.
                validate = false;
            } else {
                validate = true;
            }
        } else {
            validate = false;
        }

        boolean validated = validate;
        if (validated) {
            TicketRequestFactory requestFactory = new TicketRequestFactory((Context)activity, (JsonConverter)(new DefaultJsonConverter()));
            // The formatted monetary text is appended right after the feedback, with no separator.
            String feedbackAndAmountParam = activity.getFeedbackText().getText().toString() + MonetaryFormatter.format((Context)activity);
            String[] categoryKeys = activity.getResources().getStringArray(R.array.levelup_ticket_category_key_names);
            Intrinsics.checkExpressionValueIsNotNull(categoryKeys, "resources.getStringArray…icket_category_key_names)");
            // Selects the key by spinner position; for example, with mCategory 2 the request gets
            // categoryKeys[2], so this array must be at least as long as the display array.
            OrderAheadRequest request = requestFactory.createRequest(feedbackAndAmountParam, categoryKeys[activity.mCategory]);
            Intrinsics.checkExpressionValueIsNotNull(request, "TicketRequestFactory(thi…edCategory]\n            )");
            // A new callback is created for each click.
            LevelUpWorkerFragment.startRequest(activity.getSupportFragmentManager(), request, (AbstractSubmitRequestCallback)(new LevelUpSupportActivity.SupportTicketSubmitCallback()));
        }
    }

    SubmitClickListener(LevelUpSupportActivity activity) {
        this.activity = activity;
    }
}
