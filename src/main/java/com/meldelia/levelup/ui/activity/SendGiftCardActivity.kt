/*
 * Walks the user through sending a gift card in four steps: a details fragment, a form, a review,
 * and then a separate confirmation activity. Each step is a fragment whose callback casts its host
 * to this activity and calls showFormFragment or showReviewFragment, which replace the single
 * container and push a back-stack entry. The fragment manager's back stack is the shared state, so
 * Back returns from review to form and from form to details. The gift card read from the launching
 * intent is carried forward in each fragment's arguments, and the review step ends by starting the
 * confirmation activity and finishing this one.
 */
package com.meldelia.levelup.ui.activity

import android.content.Intent
import android.os.Bundle
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.ui.ResourceIds
import com.meldelia.levelup.ui.campaign.FocusHelper
import com.meldelia.levelup.ui.campaign.IntentFactory
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardDetailsFragment
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardFormFragment
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardReviewFragment

/**
 * Rewards Store 'Send Gift Card' Activity which takes a [GiftCard] parcelable and
 * transitions through details, form input, and review.
 */
open class SendGiftCardActivity : AbstractRewardDetailsActivity() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Sets the fallback image before any fragment is created, so the first fragment is added
        // after it is in place.
        imageLoader.defaultImageResId = ResourceIds.DrawableIds.levelup_rewards_store_gift_card_background

        // On recreation the fragment manager restores the fragments and back stack itself.
        if (savedState != null) return

        // The details fragment is added without a back-stack entry, so it stays at the bottom and
        // Back from it leaves the activity.
        val fragment = SendGiftCardDetailsFragmentImpl()
        fragment.putGiftCard(Bundle(), getGiftCard(intent))

        supportFragmentManager.beginTransaction()
                .add(fragmentContainer.id, fragment, fragment.javaClass.name)
                .commit()
    }

    /**
     * Reads the [GiftCard] extra from the given intent, failing if it is absent.
     */
    private fun getGiftCard(intent: Intent): GiftCard {
        // Returns the parcelable stored under giftCardKey, or throws IllegalArgumentException when
        // the extras or the card are missing.
        return intent.extras?.getParcelable<GiftCard>(giftCardKey)
                ?: throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_GIFT_CARD")
    }

    /**
     * Replaces the current fragment with the form and records the change on the back stack. It is
     * called from the details step with a fresh RewardInfo, and from the review step with the info
     * the user entered.
     */
    protected fun showFormFragment(rewardInfo: RewardInfo, giftCard: GiftCard) {
        val inputFragment = SendGiftCardFormFragmentImpl()
        inputFragment.putArguments(Bundle(), rewardInfo, giftCard)

        supportFragmentManager.beginTransaction()
                .addToBackStack(inputFragment.javaClass.name)
                .replace(fragmentContainer.id, inputFragment,
                        SendGiftCardFormFragment::class.java.name)
                .setCustomAnimations(
                        ResourceIds.AnimationIds.levelup_window_slide_up,
                        ResourceIds.AnimationIds.levelup_window_slide_down)
                .commit()
    }

    /**
     * Passes the entered info, the card and the inherited checkinRewardInfo to the review
     * fragment.
     */
    protected fun showReviewFragment(info: RewardInfo, giftCard: GiftCard) {
        val reviewFragment = SendGiftCardReviewFragmentImpl()
        reviewFragment.putArguments(Bundle(), info, giftCard, checkinRewardInfo)

        // Hides the soft keyboard left open by the form; when no view has focus, there is nothing
        // to hide.
        currentFocus?.let { focus -> FocusHelper.hideKeyboard(focus) }

        supportFragmentManager.beginTransaction()
                .addToBackStack(reviewFragment.javaClass.name)
                .replace(fragmentContainer.id, reviewFragment, reviewFragment.javaClass.name)
                .setCustomAnimations(
                        ResourceIds.AnimationIds.levelup_window_slide_up,
                        ResourceIds.AnimationIds.levelup_window_slide_down)
                .commit()
    }

    /**
     * Callbacks from [SendGiftCardDetailsFragment].
     */
    open class SendGiftCardDetailsFragmentImpl : SendGiftCardDetailsFragment() {

        override fun onGiftCardSelected(giftCard: GiftCard) {
            val pushImplementations = activity as SendGiftCardActivity

            // Each selection starts from a new RewardInfo of type GIFTCARD, so earlier form input
            // is not reused.
            pushImplementations.showFormFragment(
                    RewardInfo(type = RewardInfo.Type.GIFTCARD), giftCard)
        }
    }

    /**
     * Callbacks from [SendGiftCardFormFragment].
     */
    open class SendGiftCardFormFragmentImpl : SendGiftCardFormFragment() {

        override fun onFormSubmitted(info: RewardInfo) {
            val originActivity = activity as SendGiftCardActivity
            // The giftCard here comes from this form fragment's own arguments, set by
            // showFormFragment.
            originActivity.showReviewFragment(info, giftCard)
        }
    }

    /**
     * Callbacks from [SendGiftCardReviewFragment].
     */
    open class SendGiftCardReviewFragmentImpl : SendGiftCardReviewFragment() {

        override fun onEditRequested(info: RewardInfo) {
            // popBackStack only queues the pop. The form transaction added next is queued after
            // it, and executePendingTransactions runs both at once, in that order.
            val fm = requireFragmentManager()
            // Pops the top entry, which is the one tagged with the review class name, removing the
            // review from the stack.
            fm.popBackStack()

            val originActivity = activity as SendGiftCardActivity
            originActivity.showFormFragment(info, giftCard)

            fm.executePendingTransactions()
        }

        override fun onConfirmed(info: RewardInfo) {
            val activity = activity as SendGiftCardActivity
            val confirmRewardIntent =
                    IntentFactory.createIntentForResource(
                            activity,
                            ResourceIds.StringIds.levelup_activity_confirm_reward)
            // Only the reward info is passed; the confirmation URL and the three text values are
            // left null.
            ConfirmRewardActivity.putExtras(confirmRewardIntent, info, null, null, null, null)
            activity.startActivity(confirmRewardIntent)
            // Finishing removes this activity and its fragment stack, so Back from the
            // confirmation screen does not return to the review.
            activity.finish()
        }
    }

    /**
     * Callers put the GiftCard into the intent under giftCardKey; getGiftCard reads it back with
     * the same key.
     */
    companion object {

        /** Extra key for a [GiftCard] to display in [SendGiftCardActivity].  */
        @JvmStatic
        val giftCardKey: String =
                ExtraKeys.createKey(SendGiftCardActivity::class.java, "giftCard")
    }

}
