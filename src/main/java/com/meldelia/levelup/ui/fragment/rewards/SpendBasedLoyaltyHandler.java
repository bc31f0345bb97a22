/*
 * Runs as the doOnNext step on the spend-based loyalty loader observable, so the campaign is
 * stored on the fragment before the zip emits and ProgressUpdateAction reads it.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;

import rx.functions.Action1;

/** Stores the loaded spend-based loyalty campaign on the fragment. */
final class SpendBasedLoyaltyHandler<T> implements Action1 {
   SpendBasedLoyaltyHandler(ModularLoyaltyProgressFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void call(Object loyalty) {
      // The raw cast throws ClassCastException if the observable emits anything other than the
      // spend-based model.
      this.owner.spendBasedLoyalty = (CampaignRepresentationSpendBasedLoyaltyV1) loyalty;
   }

   final ModularLoyaltyProgressFragment owner;
}
