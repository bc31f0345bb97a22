package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal;

import java.util.Comparator;

/**
 * Orders goals by ascending required spend, with goals lacking a spend amount first. Two goals
 * that both lack an amount compare as equal.
 */
final class SpendBasedGoalComparator<T> implements Comparator<SpendBasedGoal> {
    public static final SpendBasedGoalComparator INSTANCE = new SpendBasedGoalComparator<>();

    SpendBasedGoalComparator() {
    }

    @Override
    public final int compare(SpendBasedGoal spendBasedGoal, SpendBasedGoal spendBasedGoal2) {
        MonetaryValue requiredSpendAmount = spendBasedGoal.getRequiredSpendAmount();
        MonetaryValue requiredSpendAmount2 = spendBasedGoal2.getRequiredSpendAmount();
        if (requiredSpendAmount == null) {
            // A null amount sorts before any non-null amount. For example, [null, 500, 1000] is
            // already in order.
            return requiredSpendAmount2 != null ? -1 : 0;
        } else {
            if (requiredSpendAmount2 != null) {
                if (requiredSpendAmount.getAmount() == requiredSpendAmount2.getAmount()) {
                    return 0;
                }
                if (requiredSpendAmount.getAmount() < requiredSpendAmount2.getAmount()) {
                    return -1;
                }
            }
            return 1;
        }
    }
}
