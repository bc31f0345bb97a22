package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal;

import java.util.Comparator;

/**
 * Orders goals by ascending required visit count. Goals with equal counts compare as equal, so a
 * stable sort keeps their relative order.
 */
final class VisitBasedGoalComparator<T> implements Comparator<VisitBasedGoal> {
    public static final VisitBasedGoalComparator INSTANCE = new VisitBasedGoalComparator<>();

    VisitBasedGoalComparator() {
    }

    @Override
    public final int compare(VisitBasedGoal visitBasedGoal, VisitBasedGoal visitBasedGoal2) {
        long requiredVisitCount = visitBasedGoal.getRequiredVisitCount();
        long requiredVisitCount2 = visitBasedGoal2.getRequiredVisitCount();
        if (requiredVisitCount == requiredVisitCount2) {
            return 0;
        }
        if (requiredVisitCount < requiredVisitCount2) {
            return -1;
        }
        return 1;
    }
}
