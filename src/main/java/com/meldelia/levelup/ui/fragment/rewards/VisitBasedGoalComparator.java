/*
 * Orders visit-based goals ascending by required visit count for the status builder's sort. Equal
 * counts compare as 0, so the stable Kotlin sort keeps such goals in their original order.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal;

import java.util.Comparator;

/** Orders visit-based goals by required visit count. */
final class VisitBasedGoalComparator<T> implements Comparator<VisitBasedGoal> {
   @Override
   public final int compare(VisitBasedGoal goal, VisitBasedGoal otherGoal) {
      // Compares explicitly instead of subtracting, so very large counts cannot overflow into a
      // wrong sign.
      long count = goal.getRequiredVisitCount();
      long otherCount = otherGoal.getRequiredVisitCount();
      if(count == otherCount) {
         return 0;
      }

      if(count < otherCount) {
         return -1;
      }

      return 1;
   }

   /**
    * Stateless, so this single instance is shared by all sorts.
    */
   public static final VisitBasedGoalComparator INSTANCE = new VisitBasedGoalComparator();

   VisitBasedGoalComparator() {
   }
}
