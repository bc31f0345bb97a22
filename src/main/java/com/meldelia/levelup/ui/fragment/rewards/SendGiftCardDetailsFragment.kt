/*
 * First step of the gift card flow. The card arrives in the arguments, its value is shown, and an
 * amount field appears only for custom-amount cards. On the button, a custom amount is checked,
 * parsed and turned into cents, and then the same card instance goes to the subclass through
 * onGiftCardSelected; other cards pass through unchanged.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.campaign.FieldValidator

/**
 * First step of sending a gift card: its value, which the user sets when the card has a custom
 * amount.
 */
abstract class SendGiftCardDetailsFragment : Fragment() {

    /**
     * The gift card from the arguments.
     */
    protected val giftCard: GiftCard
        get() = arguments?.getParcelable(giftCardArgKey)
                ?: throw IllegalArgumentException("Args is missing ARG_PARCELABLE_GIFT_CARD")

    /**
     * Sets [bundle], holding [giftCard], as the arguments.
     */
    fun putGiftCard(bundle: Bundle, giftCard: GiftCard) {
        // Replaces the fragment's arguments with bundle, so any other entries must already be in
        // it. Call this before the view is created, since onViewCreated reads the card.
        bundle.putParcelable(giftCardArgKey, giftCard)
        arguments = bundle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.levelup_fragment_send_gift_card_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once, so the value set below lands on the very object handed to onGiftCardSelected.
        // The getter throws IllegalArgumentException when no card was put.
        val card = giftCard
        view.findViewById<TextView>(R.id.levelup_send_gift_card_details_value).text =
                card.value.getFormattedAmountWithCurrencySymbol(requireContext())
        val amount = view.findViewById<EditText>(R.id.levelup_send_gift_card_details_amount)
        amount.visibility = if (card.isCustomAmount) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.levelup_send_gift_card_details_button).setOnClickListener {
            // A custom amount is entered in dollars.
            if (card.isCustomAmount) {
                if (!FieldValidator.isNotBlank(amount)) return@setOnClickListener
                // Trimmed text that is not a number, such as "abc", gives null, and the field gets
                // an error.
                val dollars = amount.text.toString().trim().toDoubleOrNull()
                if (dollars == null) {
                    amount.error = getString(R.string.levelup_send_gift_card_details_amount_not_valid)
                    amount.requestFocus()
                    return@setOnClickListener
                }
                // The amount is rounded, not truncated: "0.29" times 100 is 28.999999999999996 as
                // a double, which rounds to 29 cents.
                card.value = MonetaryValue(Math.round(dollars * 100))
            }
            onGiftCardSelected(card)
        }
    }

    /**
     * Called when the user goes on with the gift card.
     */
    abstract fun onGiftCardSelected(giftCard: GiftCard)

    private companion object {
        private val giftCardArgKey =
                ExtraKeys.createKey(SendGiftCardDetailsFragment::class.java, "giftCard")
    }
}
