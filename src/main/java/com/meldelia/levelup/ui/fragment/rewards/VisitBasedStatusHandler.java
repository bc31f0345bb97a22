/*
 * Runs as the doOnNext step on the repository's visit-based status observable, so the status is
 * stored before the zip emits and updateProgressViews reads it.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;

import rx.functions.Action1;

/** Stores the loaded visit-based status campaign on the fragment. */
final class VisitBasedStatusHandler<T> implements Action1 {
   VisitBasedStatusHandler(ModularLoyaltyProgressFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void call(Object status) {
      // The raw cast throws ClassCastException if the observable emits anything other than the
      // visit-based status model.
      this.owner.visitBasedStatus = (CampaignRepresentationVisitBasedStatusV1) status;
   }

   final ModularLoyaltyProgressFragment owner;
}
