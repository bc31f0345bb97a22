/*
 * Orders spend-based goals ascending by required spend amount for the status builder's sort. Goals
 * with no amount sort before all others, and two such goals compare equal.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal;

import java.util.Comparator;

/** Orders spend-based goals by required spend amount; goals without an amount come first. */
final class SpendBasedGoalComparator<T> implements Comparator<SpendBasedGoal> {
   @Override
   public final int compare(SpendBasedGoal goal, SpendBasedGoal otherGoal) {
      // For goals with amounts null, 500 and 200, the sorted order is null, 200, 500. Only the
      // long amounts are compared, not their currency.
      MonetaryValue amount = goal.getRequiredSpendAmount();
      MonetaryValue otherAmount = otherGoal.getRequiredSpendAmount();
      if(amount == null) {
         return otherAmount == null ? 0 : -1;
      } else if(otherAmount == null) {
         return 1;
      } else if(amount.getAmount() == otherAmount.getAmount()) {
         return 0;
      } else {
         return amount.getAmount() < otherAmount.getAmount() ? -1 : 1;
      }
   }

   /**
    * Holds no state, so one shared instance serves every sort.
    */
   public static final SpendBasedGoalComparator INSTANCE = new SpendBasedGoalComparator();

   SpendBasedGoalComparator() {
   }
}
