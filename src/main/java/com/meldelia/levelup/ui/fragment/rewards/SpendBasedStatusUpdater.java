/*
 * Turns each spend-based campaign status emitted by the fragment's load into screen content. call
 * copies and sorts the goals, walks them to find the last accomplished goal, the next one and the
 * spend still needed, and packs the results into a SpendBasedStatusDetails. It then fills the
 * fragment's current-status label, progress blurb and expiration line through findCachedView, asks
 * the fragment to rebuild the step rows, and finally marks the content shown. onViewCreated
 * attaches it with doOnNext, so it runs once per emitted status and holds only the fragment
 * reference.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.text.SpannableString;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal;
import com.meldelia.levelup.core.util.IsoDateUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.MonetaryFormatter;
import com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment.SpendBasedStatusDetails;
import com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment.TextAppearance;

import rx.functions.Action1;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

final class SpendBasedStatusUpdater<T> implements Action1 {
    final ModularStatusLevelFragment fragment;

    SpendBasedStatusUpdater(ModularStatusLevelFragment modularStatusLevelFragment) {
        this.fragment = modularStatusLevelFragment;
    }

    @Override
    public final void call(Object obj) {
        // The emitted object must be a CampaignRepresentationSpendBasedStatusV1; any other type
        // fails this cast. The goal list is copied before sorting, so the status's own list keeps
        // its order.
        CampaignRepresentationSpendBasedStatusV1 status = (CampaignRepresentationSpendBasedStatusV1) obj;
        List<SpendBasedGoal> goals = kotlin.collections.CollectionsKt.toMutableList(status.getSpendBasedGoals());
        kotlin.collections.CollectionsKt.sortWith(goals, SpendBasedGoalComparator.INSTANCE);
        // Starts at the baseline goal, which stays the current goal when no sorted goal is
        // accomplished.
        SpendBasedGoal currentGoalOfStatus = status.getBaselineGoal();
        int size = goals.size();
        int indexOfNextGoal = 0;
        boolean isAtFinalStatus = true;
        int indexOfCurrentGoal = -1;
        // The last accomplished goal is the current one; the final status is reached when no goal follows it.
        for (int i = 0; i < size; i++) {
            SpendBasedGoal goal = goals.get(i);
            // For sorted goals [accomplished, accomplished, not], the loop ends with current index
            // 1, next index 2 and the flag false, so the third goal is next. With all three
            // accomplished, the flag stays true and the next index is 3.
            if (goal.getAccomplished()) {
                indexOfNextGoal = i + 1;
                indexOfCurrentGoal = i;
                currentGoalOfStatus = goal;
            } else {
                isAtFinalStatus = false;
            }
        }
        // Also true when the last accomplished goal is the last one in the list, even if an
        // earlier goal is unaccomplished. For [accomplished, not, accomplished], the next index is
        // 3, equal to the size. An empty goal list counts as final.
        isAtFinalStatus = isAtFinalStatus || indexOfNextGoal == size;
        SpendBasedGoal nextGoal;
        MonetaryValue remainingSpend;
        if (!isAtFinalStatus) {
            // Because isAtFinalStatus is false, a goal follows the last accomplished one, so
            // indexOfNextGoal is within range. If an accomplished goal follows an unaccomplished one, the next index
            // is taken after the last accomplished goal.
            nextGoal = goals.get(indexOfNextGoal);
            MonetaryValue requiredSpendAmount = nextGoal.getRequiredSpendAmount();
            // The remaining spend is the next goal's required amount minus the status's progress
            // amount, for example 5000 - 3200 = 1800 in the values' amount units. It stays null
            // when the next goal has no required amount.
            remainingSpend = requiredSpendAmount != null
                    ? new MonetaryValue(requiredSpendAmount.getAmount() - status.getProgressAmount().getAmount()) : null;
        } else {
            nextGoal = null;
            remainingSpend = null;
        }
        SpendBasedStatusDetails spendBasedStatusDetails = new SpendBasedStatusDetails(goals, indexOfCurrentGoal, indexOfNextGoal, isAtFinalStatus, currentGoalOfStatus, nextGoal, remainingSpend, status);
        ModularStatusLevelFragment modularStatusLevelFragment = this.fragment;
        Intrinsics.checkParameterIsNotNull(spendBasedStatusDetails, "details");
        // The label names the current goal through the current-step format. With neither an
        // accomplished goal nor a baseline goal, the default text is shown instead.
        TextView textView = (TextView) modularStatusLevelFragment.findCachedView(R.id.levelup_rewards_current_status_label);
        SpendBasedGoal currentGoal = spendBasedStatusDetails.currentGoal;
        if (currentGoal != null) {
            Intrinsics.checkExpressionValueIsNotNull(textView, "labelTextView");
            textView.setText(MonetaryFormatter.format(modularStatusLevelFragment.requireContext(), R.string.levelup_rewards_status_current_step_format, new String[]{currentGoal.getConceptArticle(), currentGoal.getConceptModifier(), currentGoal.getConceptType()}));
        } else {
            textView.setText(R.string.levelup_rewards_status_current_step_format_default);
        }
        Intrinsics.checkParameterIsNotNull(spendBasedStatusDetails, "details");
        TextView textView2 = (TextView) modularStatusLevelFragment.findCachedView(R.id.levelup_rewards_current_status_blurb);
        // At the final status the finished text is shown. Otherwise the blurb needs both a next
        // goal and a remaining amount, and it is left unchanged when either is null.
        if (spendBasedStatusDetails.isAtFinalStatus) {
            textView2.setText(R.string.levelup_rewards_spend_based_status_remaining_progress_finished);
        } else if (!(spendBasedStatusDetails.nextGoal == null || spendBasedStatusDetails.remainingSpendInCurrentGoal == null)) {
            SpannableString spannableString = new SpannableString(modularStatusLevelFragment.getString(R.string.levelup_rewards_status_step_name_format, new Object[]{spendBasedStatusDetails.nextGoal.getConceptArticle(), spendBasedStatusDetails.nextGoal.getConceptModifier(), spendBasedStatusDetails.nextGoal.getConceptType()}));
            // The teaser uses step index indexOfNextGoal + 1, the same shift addSpendBasedStep
            // applies, so the next goal's name takes the color of its row. The four-argument
            // constructor leaves it unhighlighted.
            TextAppearance textAppearance = new TextAppearance(spannableString, spendBasedStatusDetails.nextGoal.getColor(), spendBasedStatusDetails.indexOfNextGoal + 1, R.style.levelup_status_levels_next_status_teaser_step_name);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "currentStatusView");
            // The remaining amount keeps its cents here, unlike the cent-stripped amounts in the
            // step subtitles.
            textView2.setText(MonetaryFormatter.format(modularStatusLevelFragment.requireContext(), R.string.levelup_rewards_spend_based_status_remaining_progress_format, new CharSequence[]{spendBasedStatusDetails.remainingSpendInCurrentGoal.getFormattedAmountWithCurrencySymbol(modularStatusLevelFragment.requireContext()), modularStatusLevelFragment.buildStepText(textAppearance)}));
        }
        Intrinsics.checkParameterIsNotNull(spendBasedStatusDetails, "details");
        SpendBasedGoal spendBasedGoal = spendBasedStatusDetails.currentGoal;
        if (spendBasedGoal != null) {
            String accomplishmentExpiresAt = spendBasedGoal.getAccomplishmentExpiresAt();
            // The expiration line appears only when the current goal has an expiry. It is then
            // made visible (0 is View.VISIBLE) and is not hidden anywhere in this method, so
            // without an expiry it keeps the layout's visibility.
            if (accomplishmentExpiresAt != null) {
                TextView textView3 = (TextView) modularStatusLevelFragment.findCachedView(R.id.levelup_rewards_current_status_expiration);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "levelup_rewards_current_status_expiration");
                textView3.setVisibility(0);
                // The ISO timestamp is shown as month/day/two-digit year without leading zeros,
                // using US symbols and the device's default time zone.
                String format = new SimpleDateFormat("M/d/yy", Locale.US).format(IsoDateUtils.parseIsoDate(accomplishmentExpiresAt));
                TextView textView4 = (TextView) modularStatusLevelFragment.findCachedView(R.id.levelup_rewards_current_status_expiration);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "levelup_rewards_current_status_expiration");
                textView4.setText(modularStatusLevelFragment.getString(R.string.levelup_rewards_status_expiration_format, spendBasedStatusDetails.currentGoal.getConceptModifier(), spendBasedStatusDetails.currentGoal.getConceptType(), format));
            }
        }
        // Rows are rebuilt only after the header is set, and finishLoading comes last, so the
        // content is revealed complete.
        modularStatusLevelFragment.showSpendBasedStatus(spendBasedStatusDetails);
        ModularStatusLevelFragment.finishLoading(this.fragment);
    }
}
