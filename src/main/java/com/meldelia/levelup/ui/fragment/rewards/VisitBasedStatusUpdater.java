/*
 * Turns each visit-based campaign status emitted by the fragment's load into screen content. call
 * sorts a copy of the goals, finds the last accomplished goal and the one after it, works out how
 * many visits remain, and packs this into a VisitBasedStatusDetails. It then sets the
 * current-status label, progress blurb and expiration line on the fragment's views, has the
 * fragment rebuild its step rows, and finally marks the content shown. Only the fragment reference
 * is held, and onViewCreated attaches it with doOnNext.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.text.SpannableString;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal;
import com.meldelia.levelup.core.util.IsoDateUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.MonetaryFormatter;
import com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment.TextAppearance;
import com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment.VisitBasedStatusDetails;

import rx.functions.Action1;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

final class VisitBasedStatusUpdater<T> implements Action1 {
    final ModularStatusLevelFragment fragment;

    VisitBasedStatusUpdater(ModularStatusLevelFragment modularStatusLevelFragment) {
        this.fragment = modularStatusLevelFragment;
    }

    @Override
    public final void call(Object obj) {
        // The emitted object must be a CampaignRepresentationVisitBasedStatusV1; any other type
        // fails this cast.
        CampaignRepresentationVisitBasedStatusV1 status = (CampaignRepresentationVisitBasedStatusV1) obj;
        // The goal list is copied before sorting with the visit comparator, so the status's own
        // list keeps its order.
        List<VisitBasedGoal> goals = kotlin.collections.CollectionsKt.toMutableList(status.getVisitBasedGoals());
        kotlin.collections.CollectionsKt.sortWith(goals, VisitBasedGoalComparator.INSTANCE);
        // Starts at the baseline goal, which stays current when no sorted goal is accomplished.
        VisitBasedGoal currentGoalOfStatus = status.getBaselineGoal();
        int size = goals.size();
        int indexOfNextGoal = 0;
        boolean isAtFinalStatus = true;
        int indexOfCurrentGoal = -1;
        // The last accomplished goal is the current one; the final status is reached when the highest goal is accomplished.
        for (int i = 0; i < size; i++) {
            VisitBasedGoal goal = goals.get(i);
            if (goal.getAccomplished()) {
                indexOfNextGoal = i + 1;
                indexOfCurrentGoal = i;
                // Unlike the spend-based loop, the flag is set again on every goal, so after the
                // loop it reflects only the last sorted goal. [accomplished, not, accomplished]
                // ends final with next index 3, while [accomplished, accomplished, not] ends not
                // final with next index 2. An empty list stays final.
                isAtFinalStatus = true;
                currentGoalOfStatus = goal;
            } else {
                isAtFinalStatus = false;
            }
        }
        VisitBasedGoal nextGoal;
        Long remainingVisits;
        // When the status is not final, the last goal is unaccomplished. The next index, one past
        // the last accomplished goal or 0, therefore lies within the list.
        if (!isAtFinalStatus) {
            nextGoal = goals.get(indexOfNextGoal);
            // The remaining visits are the next goal's required count minus the visit progress,
            // for example 10 - 7 = 3.
            remainingVisits = Long.valueOf(nextGoal.getRequiredVisitCount() - status.getProgressVisitCount());
        } else {
            nextGoal = null;
            remainingVisits = null;
        }
        VisitBasedStatusDetails visitBasedStatusDetails = new VisitBasedStatusDetails(goals, indexOfCurrentGoal, indexOfNextGoal, isAtFinalStatus, currentGoalOfStatus, nextGoal, remainingVisits, status);
        ModularStatusLevelFragment modularStatusLevelFragment = this.fragment;
        Intrinsics.checkParameterIsNotNull(visitBasedStatusDetails, "details");
        // The label names the current goal through the current-step format, or shows the default
        // text when there is neither an accomplished goal nor a baseline goal.
        TextView textView = (TextView) modularStatusLevelFragment.findCachedView(R.id.levelup_rewards_current_status_label);
        VisitBasedGoal currentGoal = visitBasedStatusDetails.currentGoal;
        if (currentGoal != null) {
            Intrinsics.checkExpressionValueIsNotNull(textView, "labelTextView");
            textView.setText(MonetaryFormatter.format(modularStatusLevelFragment.requireContext(), R.string.levelup_rewards_status_current_step_format, new String[]{currentGoal.getConceptArticle(), currentGoal.getConceptModifier(), currentGoal.getConceptType()}));
        } else {
            textView.setText(R.string.levelup_rewards_status_current_step_format_default);
        }
        Intrinsics.checkParameterIsNotNull(visitBasedStatusDetails, "details");
        TextView textView2 = (TextView) modularStatusLevelFragment.findCachedView(R.id.levelup_rewards_current_status_blurb);
        // At the final status the finished text is shown. Otherwise the blurb needs both a next
        // goal and a remaining count, and it is left unchanged without them.
        if (visitBasedStatusDetails.isAtFinalStatus) {
            textView2.setText(R.string.levelup_rewards_spend_based_status_remaining_progress_finished);
        } else if (!(visitBasedStatusDetails.nextGoal == null || visitBasedStatusDetails.remainingVisitInCurrentGoal == null)) {
            SpannableString spannableString = new SpannableString(modularStatusLevelFragment.getString(R.string.levelup_rewards_status_step_name_format, new Object[]{visitBasedStatusDetails.nextGoal.getConceptArticle(), visitBasedStatusDetails.nextGoal.getConceptModifier(), visitBasedStatusDetails.nextGoal.getConceptType()}));
            // The step index indexOfNextGoal + 1 matches the shift addVisitBasedStep uses, so the
            // teaser's name takes the color of the next goal's row, without highlighting.
            TextAppearance textAppearance = new TextAppearance(spannableString, visitBasedStatusDetails.nextGoal.getColor(), visitBasedStatusDetails.indexOfNextGoal + 1, R.style.levelup_status_levels_next_status_teaser_step_name);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "currentStatusView");
            // The remaining count is inserted as a plain decimal string, for example 3 becomes
            // "3".
            textView2.setText(MonetaryFormatter.format(modularStatusLevelFragment.requireContext(), R.string.levelup_rewards_spend_based_status_remaining_progress_format, new CharSequence[]{String.valueOf(visitBasedStatusDetails.remainingVisitInCurrentGoal.longValue()), modularStatusLevelFragment.buildStepText(textAppearance)}));
        }
        Intrinsics.checkParameterIsNotNull(visitBasedStatusDetails, "details");
        VisitBasedGoal visitBasedGoal = visitBasedStatusDetails.currentGoal;
        if (visitBasedGoal != null) {
            String accomplishmentExpiresAt = visitBasedGoal.getAccomplishmentExpiresAt();
            // Shown only when the current goal carries an expiry. The view is made visible (0 is
            // View.VISIBLE), and the date is formatted as month/day/two-digit year in US style.
            if (accomplishmentExpiresAt != null) {
                TextView textView3 = (TextView) modularStatusLevelFragment.findCachedView(R.id.levelup_rewards_current_status_expiration);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "levelup_rewards_current_status_expiration");
                textView3.setVisibility(0);
                String format = new SimpleDateFormat("M/d/yy", Locale.US).format(IsoDateUtils.parseIsoDate(accomplishmentExpiresAt));
                TextView textView4 = (TextView) modularStatusLevelFragment.findCachedView(R.id.levelup_rewards_current_status_expiration);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "levelup_rewards_current_status_expiration");
                textView4.setText(modularStatusLevelFragment.getString(R.string.levelup_rewards_status_expiration_format, visitBasedStatusDetails.currentGoal.getConceptModifier(), visitBasedStatusDetails.currentGoal.getConceptType(), format));
            }
        }
        // The header is filled before the rows are rebuilt, and finishLoading comes last, so the
        // content appears complete.
        modularStatusLevelFragment.showVisitBasedStatus(visitBasedStatusDetails);
        ModularStatusLevelFragment.finishLoading(this.fragment);
    }
}
