/*
 * Fills the loyalty views once both campaigns have been stored on the fragment. It runs as the zip
 * subscriber on the main scheduler, ignores the combined value, and reads the loyalty field that
 * matches the loyalty type. It writes the remaining-progress text, the spend-and-earn text and the
 * gauge fraction in turn. It then lets the fragment update the status views, places a new rewards
 * fragment in the reward sheet, and finally shows the content.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.view.ImageSequenceGauge;

import rx.functions.Action1;

/** Updates the loyalty views of the fragment once its campaigns are loaded. */
final class ProgressUpdateAction<T> implements Action1 {
   ProgressUpdateAction(ModularLoyaltyProgressFragment owner) {
      this.owner = owner;
   }

   /**
    * The argument is the Unit from the zip combiner and is not used; all data comes from the
    * owner's fields, which the handlers set just before.
    */
   @Override
   public final void call(Object ignored) {
      TextView textView = (TextView)this.owner.getCachedView(ResourceIds.Id.levelup_modular_loyalty_progress);
      Intrinsics.checkExpressionValueIsNotNull(textView, "levelup_modular_loyalty_progress");
      CampaignRepresentationType loyaltyType = this.owner.getLoyaltyCampaignType();
      CampaignRepresentationItemBasedLoyaltyV1 itemLoyalty = null;
      CampaignRepresentationSpendBasedLoyaltyV1 spendLoyalty = null;
      CampaignRepresentationVisitBasedLoyaltyV1 visitLoyalty = null;
      String progressText;
      switch(loyaltyType) {
      case SPEND_BASED_LOYALTY_V1:
         spendLoyalty = this.owner.spendBasedLoyalty;
         if(spendLoyalty != null) {
            // The remainder is the required amount minus the progress amount, formatted with a
            // currency symbol: required 1000 and progress 250 give a MonetaryValue of 750.
            MonetaryValue remaining = new MonetaryValue(spendLoyalty.getRequiredSpendAmount().getAmount() - spendLoyalty.getProgressAmount().getAmount());
            progressText = this.owner.getString(ResourceIds.StringIds.levelup_loyalty_progress_spend_based_format, new Object[]{remaining.getFormattedAmountWithCurrencySymbol(this.owner.requireContext())});
         } else {
            // With no stored campaign, the text is null, which clears the view.
            progressText = null;
         }
         break;
      case VISIT_BASED_LOYALTY_V1:
         visitLoyalty = this.owner.visitBasedLoyalty;
         if(visitLoyalty != null) {
            // Remaining visits are required minus progress: 10 required and 4 made give "6".
            progressText = this.owner.getString(ResourceIds.StringIds.levelup_loyalty_progress_visit_based_format, new Object[]{String.valueOf(visitLoyalty.getRequiredVisitCount() - visitLoyalty.getProgressVisitCount())});
         } else {
            progressText = null;
         }
         break;
      case ITEM_BASED_LOYALTY_V1:
         itemLoyalty = this.owner.itemBasedLoyalty;
         if(itemLoyalty != null) {
            // Formats the reward title with the remaining item count, for example 8 required and 3
            // bought give "5".
            progressText = this.owner.getString(ResourceIds.StringIds.levelup_loyalty_progress_item_based_format, new Object[]{itemLoyalty.getRewardTitle(), String.valueOf(itemLoyalty.getRequiredItemCount() - itemLoyalty.getProgressItemCount())});
         } else {
            progressText = null;
         }
         break;
      default:
         throw new IllegalStateException("Unknown loyalty campaign type: " + this.owner.getLoyaltyCampaignType());
      }

      textView.setText((CharSequence)progressText);
      // The second view reuses the same local; the loyalty type is read again for this switch.
      textView = (TextView)this.owner.getCachedView(ResourceIds.Id.levelup_modular_loyalty_spend_earn);
      Intrinsics.checkExpressionValueIsNotNull(textView, "levelup_modular_loyalty_spend_earn");
      loyaltyType = this.owner.getLoyaltyCampaignType();
      String spendEarnText = null;
      switch(loyaltyType) {
      case SPEND_BASED_LOYALTY_V1:
         spendLoyalty = this.owner.spendBasedLoyalty;
         if(spendLoyalty != null) {
            // Formats the required spend and the earn amount, both without cents.
            spendEarnText = this.owner.getString(ResourceIds.StringIds.levelup_loyalty_spend_based_spend_earn_format, new Object[]{spendLoyalty.getRequiredSpendAmount().getFormattedCentStrippedAmountWithCurrencySymbol(this.owner.requireContext()), spendLoyalty.getEarnAmount().getFormattedCentStrippedAmountWithCurrencySymbol(this.owner.requireContext())});
         }
         break;
      case VISIT_BASED_LOYALTY_V1:
         visitLoyalty = this.owner.visitBasedLoyalty;
         if(visitLoyalty != null) {
            // Formats the required visit count with the earn amount without cents.
            spendEarnText = this.owner.getString(ResourceIds.StringIds.levelup_loyalty_visit_based_spend_earn_format, new Object[]{String.valueOf(visitLoyalty.getRequiredVisitCount()), visitLoyalty.getEarnAmount().getFormattedCentStrippedAmountWithCurrencySymbol(this.owner.requireContext())});
         }
         break;
      case ITEM_BASED_LOYALTY_V1:
         itemLoyalty = this.owner.itemBasedLoyalty;
         if(itemLoyalty != null) {
            // Formats the required item count with the model's plural item name.
            spendEarnText = this.owner.getString(ResourceIds.StringIds.levelup_loyalty_item_based_spend_earn_format, new Object[]{String.valueOf(itemLoyalty.getRequiredItemCount()), itemLoyalty.getRequiredItemPlural()});
         }
         break;
      default:
         throw new IllegalStateException("Unknown loyalty campaign type: " + this.owner.getLoyaltyCampaignType());
      }

      textView.setText((CharSequence)spendEarnText);
      ImageSequenceGauge gauge = (ImageSequenceGauge)this.owner.getCachedView(ResourceIds.Id.levelup_loyalty_progress);
      Intrinsics.checkExpressionValueIsNotNull(gauge, "levelup_loyalty_progress");
      loyaltyType = this.owner.getLoyaltyCampaignType();
      // The fraction stays 0 when the matching campaign has not been stored.
      float progress = 0.0F;
      switch(loyaltyType) {
      case SPEND_BASED_LOYALTY_V1:
         spendLoyalty = this.owner.spendBasedLoyalty;
         if(spendLoyalty != null) {
            // The gauge takes a fraction rather than a percentage: 250 spent of 1000 required
            // gives 0.25.
            progress = (float)spendLoyalty.getProgressAmount().getAmount() / (float)spendLoyalty.getRequiredSpendAmount().getAmount();
         }
         break;
      case VISIT_BASED_LOYALTY_V1:
         visitLoyalty = this.owner.visitBasedLoyalty;
         if(visitLoyalty != null) {
            // 4 visits of 10 required give 0.4.
            progress = (float)visitLoyalty.getProgressVisitCount() / (float)visitLoyalty.getRequiredVisitCount();
         }
         break;
      case ITEM_BASED_LOYALTY_V1:
         itemLoyalty = this.owner.itemBasedLoyalty;
         if(itemLoyalty != null) {
            // 3 items of 8 required give 0.375.
            progress = (float)itemLoyalty.getProgressItemCount() / (float)itemLoyalty.getRequiredItemCount();
         }
         break;
      default:
         throw new IllegalStateException("Unknown loyalty campaign type: " + this.owner.getLoyaltyCampaignType());
      }

      gauge.setProgressDecimal(progress);
      // The status views are filled after the loyalty views and before the content is shown.
      this.owner.updateProgressViews();
      // replace swaps in a new rewards fragment each time the action runs instead of stacking
      // them. requireFragmentManager throws if the fragment is no longer attached.
      this.owner.requireFragmentManager().beginTransaction().replace(ResourceIds.Id.levelup_modular_loyalty_reward_sheet, (android.support.v4.app.Fragment)(new ModularMerchantRewardsFragment())).commit();
      // Runs last, so the content becomes visible only after every view has been filled.
      ModularLoyaltyProgressFragment.refreshProgress(this.owner);
   }

   final ModularLoyaltyProgressFragment owner;
}
