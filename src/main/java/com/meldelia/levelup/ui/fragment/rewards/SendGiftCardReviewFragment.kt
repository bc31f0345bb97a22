/*
 * Last step of the gift card flow. It shows the card's formatted value, a recipient line built
 * from name and email, and the message, all taken from the arguments. Two buttons hand the same
 * RewardInfo back to the subclass: one asks to edit through onEditRequested and the other sends
 * through onConfirmed.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R

/**
 * Last step of sending a gift card: the value, recipient and message, to edit or confirm.
 */
abstract class SendGiftCardReviewFragment : Fragment() {

    /**
     * The gift card from the arguments.
     */
    protected val giftCard: GiftCard
        get() = arguments?.getParcelable(giftCardArgKey)
                ?: throw IllegalArgumentException("Args is missing ARG_PARCELABLE_GIFT_CARD")

    /**
     * Sets [bundle], holding [info], [giftCard] and the reward of the user's check-in (if any), as
     * the arguments.
     */
    fun putArguments(bundle: Bundle, info: RewardInfo, giftCard: GiftCard,
                     checkinRewardInfo: RewardInfo?) {
        bundle.putParcelable(rewardInfoArgKey, info)
        bundle.putParcelable(giftCardArgKey, giftCard)
        // Stored even when null, so the key is present with a null value.
        bundle.putParcelable(checkinRewardInfoArgKey, checkinRewardInfo)
        arguments = bundle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.levelup_fragment_send_gift_card_review, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once and shared by both buttons; !! throws NullPointerException if the arguments or
        // the info are missing.
        val info = arguments!!.getParcelable<RewardInfo>(rewardInfoArgKey)!!
        // The getter throws IllegalArgumentException if no gift card was put in the arguments.
        view.findViewById<TextView>(R.id.levelup_send_gift_card_review_value).text =
                giftCard.value.getFormattedAmountWithCurrencySymbol(requireContext())
        // Name and email fill the format string's two arguments, in that order.
        view.findViewById<TextView>(R.id.levelup_send_gift_card_review_recipient).text =
                getString(R.string.levelup_send_gift_card_review_recipient_format, info.name,
                        info.email)
        view.findViewById<TextView>(R.id.levelup_send_gift_card_review_message).text = info.message
        view.findViewById<View>(R.id.levelup_send_gift_card_review_edit).setOnClickListener {
            // info has the type that SendGiftCardFormFragment.putArguments takes as start values,
            // so an edit can reopen the form prefilled with it.
            onEditRequested(info)
        }
        view.findViewById<View>(R.id.levelup_send_gift_card_review_confirm).setOnClickListener {
            // Confirm passes the same info read when the view was created; nothing on this screen
            // changes it.
            onConfirmed(info)
        }
    }

    /**
     * Called when the user wants to change the recipient or message.
     */
    abstract fun onEditRequested(info: RewardInfo)

    /**
     * Called when the user sends the gift card.
     */
    abstract fun onConfirmed(info: RewardInfo)

    private companion object {
        // Each key is built once from this class and a name, and the same constants are used both
        // to write and to read.
        private val rewardInfoArgKey =
                ExtraKeys.createKey(SendGiftCardReviewFragment::class.java, "rewardInfo")

        private val giftCardArgKey =
                ExtraKeys.createKey(SendGiftCardReviewFragment::class.java, "giftCard")

        private val checkinRewardInfoArgKey =
                ExtraKeys.createKey(SendGiftCardReviewFragment::class.java, "checkinRewardInfo")
    }
}
