/*
 * Shows the details of one purchasable reward passed in through the launching intent and hands the
 * purchase on to the confirmation screen. In onCreate the activity reads the reward from its
 * extras, sets the title, loads the reward's detail URL when it has one, and adds a details
 * fragment built from the same reward. When that fragment reports a purchase, its callback builds
 * the confirmation intent with the reward's confirmation URL and three strings, starts it, and
 * closes this activity.
 */
package com.meldelia.levelup.ui.activity

import android.os.Bundle
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.model.PurchasableReward
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.ui.ResourceIds
import com.meldelia.levelup.ui.campaign.IntentFactory
import com.meldelia.levelup.ui.fragment.rewards.PurchaseRewardDetailsFragment

/**
 * "Purchase a reward" activity.
 */
open class PurchaseRewardActivity : AbstractRewardDetailsActivity() {

    /**
     * Reads the intent extras again on each access and throws IllegalArgumentException when the
     * reward is absent, so launching without the extra fails at the first read in onCreate.
     */
    private val purchasableReward: PurchasableReward
        get() {
            val extras = intent?.extras

            val reward = extras?.getParcelable<PurchasableReward>(PurchaseRewardActivity.extraKey)
            if (reward != null) {
                return reward
            }

            throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_PURCHASABLE_REWARD")
        }

    public override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        setTitle(ResourceIds.StringIds.levelup_title_purchase_reward)

        // When the reward has no detail URL, nothing is loaded and only the fragment is shown.
        purchasableReward.detailUrl?.let { detailUrl ->
            loadDetailUrl(detailUrl)
        }

        val fragment = PurchaseRewardDetailsFragmentImpl()
        // The fragment receives the reward through its arguments bundle, not from this activity.
        fragment.setArguments(Bundle(), purchasableReward)

        // The fragment is tagged with the base fragment class name, not the subclass name.
        supportFragmentManager.beginTransaction()
                .add(fragmentContainer.id, fragment, PurchaseRewardDetailsFragment::class.java.name)
                .commit()
    }

    /**
     * Callbacks from [PurchaseRewardDetailsFragment].
     */
    open class PurchaseRewardDetailsFragmentImpl : PurchaseRewardDetailsFragment() {
        override fun onRewardPurchased(rewardInfo: RewardInfo, reward: PurchasableReward) {
            // The cast needs this fragment to be hosted by a PurchaseRewardActivity; any other
            // host throws ClassCastException.
            val activity = activity as PurchaseRewardActivity

            val intent = IntentFactory.createIntentForResource(activity,
                    ResourceIds.StringIds.levelup_activity_confirm_reward)
            ConfirmRewardActivity.putExtras(
                    intent,
                    rewardInfo,
                    reward.confirmationUrl,
                    activity.getString(ResourceIds.StringIds.levelup_title_purchase_reward_confirmation),
                    activity.getString(ResourceIds.StringIds.levelup_purchase_reward_confirmation_button),
                    activity.getString(ResourceIds.StringIds.levelup_purchase_reward_confirmation_header))

            activity.startActivity(intent)
            // Finishing right after the start means Back from the confirmation screen skips this
            // activity.
            activity.finish()
        }
    }

    companion object {

        /** Extra key for the purchasable reward to use.  */
        @JvmStatic
        val extraKey: String = ExtraKeys.createKey(PurchaseRewardActivity::class.java, "purchasableReward")
    }
}
