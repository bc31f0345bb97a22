/*
 * Runs as the doOnNext step on the item-based loyalty loader observable, so the campaign is stored
 * on the fragment before the zip emits and ProgressUpdateAction reads it.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;

import rx.functions.Action1;

/** Stores the loaded item-based loyalty campaign on the fragment. */
final class ItemBasedLoyaltyHandler<T> implements Action1 {
   ItemBasedLoyaltyHandler(ModularLoyaltyProgressFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void call(Object loyalty) {
      // The raw cast throws ClassCastException if the observable emits anything other than the
      // item-based model.
      this.owner.itemBasedLoyalty = (CampaignRepresentationItemBasedLoyaltyV1) loyalty;
   }

   final ModularLoyaltyProgressFragment owner;
}
