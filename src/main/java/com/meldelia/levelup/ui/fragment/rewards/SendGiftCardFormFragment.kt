/*
 * Second step of the gift card flow: a form for the recipient's name and email and a message. On
 * first creation it is prefilled from the RewardInfo in the arguments. On submit, name and email
 * are both checked, and a copy of the starting RewardInfo with the three typed fields replaced
 * goes to the subclass through onFormSubmitted.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.campaign.FieldValidator

/**
 * Second step of sending a gift card: who it goes to and the message with it.
 */
abstract class SendGiftCardFormFragment : Fragment() {

    /**
     * The gift card from the arguments.
     */
    protected val giftCard: GiftCard
        get() = arguments?.getParcelable(giftCardArgKey)
                ?: throw IllegalArgumentException("Args is missing ARG_PARCELABLE_GIFT_CARD")

    /**
     * Sets [bundle], holding the form's start values [rewardInfo] and [giftCard], as the
     * arguments.
     */
    fun putArguments(bundle: Bundle, rewardInfo: RewardInfo, giftCard: GiftCard) {
        bundle.putParcelable(rewardInfoArgKey, rewardInfo)
        bundle.putParcelable(giftCardArgKey, giftCard)
        // Replaces any earlier arguments. The reward info must be present before the view is
        // created, because onViewCreated requires it.
        arguments = bundle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.levelup_fragment_send_gift_card_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both !! operators throw NullPointerException if the arguments or the reward info are
        // missing, unlike the giftCard getter, which throws IllegalArgumentException.
        val info = arguments!!.getParcelable<RewardInfo>(rewardInfoArgKey)!!
        val name = view.findViewById<EditText>(R.id.levelup_send_gift_card_form_name)
        val email = view.findViewById<EditText>(R.id.levelup_send_gift_card_form_email)
        val message = view.findViewById<EditText>(R.id.levelup_send_gift_card_form_message)
        // Prefilled only on first creation. After re-creation the EditTexts restore their own
        // text, which prefilling would otherwise overwrite.
        if (savedInstanceState == null) {
            name.setText(info.name)
            email.setText(info.email)
            message.setText(info.message)
        }
        view.findViewById<View>(R.id.levelup_send_gift_card_form_button).setOnClickListener {
            // Both fields are checked, so each shows its error.
            val emailValid = FieldValidator.isValidEmail(email)
            if (!FieldValidator.isNotBlank(name) || !emailValid) return@setOnClickListener
            // copy keeps every other field of the starting info; the three texts are taken as
            // typed, untrimmed.
            onFormSubmitted(info.copy(name = name.text.toString(), email = email.text.toString(),
                    message = message.text.toString()))
        }
    }

    /**
     * Called with the recipient and message the user entered.
     */
    abstract fun onFormSubmitted(info: RewardInfo)

    private companion object {
        private val rewardInfoArgKey =
                ExtraKeys.createKey(SendGiftCardFormFragment::class.java, "rewardInfo")

        private val giftCardArgKey =
                ExtraKeys.createKey(SendGiftCardFormFragment::class.java, "giftCard")
    }
}
