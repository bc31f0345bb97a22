package com.meldelia.levelup.ui.screen.revieworder.items

import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.screen.common.CardTextFormatter
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState

/**
 * Make the active payment card promoted in the viewmodel.
 */
internal class PromotedCardReducer(
        /** What card to promote */
        private val promotedCard: CreditCard,
        /** What formatter to use for the promoted card */
        private val paymentCardFormatter: CardTextFormatter,
        /** the savings, if any, for the order */
        private val savings: Long
) : OrderItemAdjuster() {

    /**
     * Set at the start of transformItems, before toPaymentHeader reads it during the loop, so the
     * header text reflects the current items.
     */
    private var hasPaymentCards: Boolean = false

    override fun reduce(viewState: ReviewOrderViewState): ReviewOrderViewState {
        return ReviewOrderViewState.copy(super.reduce(viewState), null, ReviewOrderStatus.Finished.INSTANCE, transformItems(viewState.items), null, null, 25)
    }

    override fun transformItems(items: List<ReviewOrderItem>): List<ReviewOrderItem> {
        val acc = mutableListOf<ReviewOrderItem>()
        var hasFoundPromotedCard = false
        var paymentHeaderIndex = -1
        // Counted on the incoming items, before any promoted card is inserted.
        hasPaymentCards = filterPaymentCards(items).isNotEmpty()
        items.forEachIndexed { index, it ->
            // view type 7 is the payment header, 10 a payment card
            when (it.viewType) {
                7 -> {
                    // The loop adds exactly one entry per item, so index + 1 is the slot just
                    // after the header in acc.
                    paymentHeaderIndex = index + 1
                    acc.add(toPaymentHeader(it))
                }
                10 -> {
                    val card = (it as ReviewOrderItem.PaymentCardItem).paymentCard
                    val isPromoted = card.id == promotedCard.id
                    // Several items may match the promoted id, and all of them are marked
                    // promoted.
                    if (isPromoted && !hasFoundPromotedCard) {
                        // make sure we found it, so that we don't have to insert the card
                        hasFoundPromotedCard = true
                    }
                    acc.add(toPaymentCardItem(card, isPromoted))
                }
                else -> acc.add(it)
            }
        }

        // The promoted card is inserted only when a payment header exists. Without a header, a
        // missing promoted card is not added.
        if (!hasFoundPromotedCard && paymentHeaderIndex >= 0) {
            // add a card after the payment header
            acc.add(paymentHeaderIndex, toPaymentCardItem(promotedCard, true))
        }

        // Added at the end whenever the input had no payment cards, even if a promoted card was
        // inserted above.
        if (!hasPaymentCards) {
            acc.add(ReviewOrderItem.EmptyItem.INSTANCE)
        }

        // Runs after the insertion. Cards sharing the promoted card's bin and last4 survive only
        // if their isPromoted flag is set.
        return removeDuplicateCards(acc)
    }

    /**
     * Removes payment cards that match the promoted card's bin and last four digits but aren't promoted.
     *
     * @param cards the cards to filter
     */
    private fun removeDuplicateCards(cards: List<ReviewOrderItem>): List<ReviewOrderItem> {
        return cards.toMutableList().apply {
            removeAll {
                it is ReviewOrderItem.PaymentCardItem
                        && it.paymentCard.bin == promotedCard.bin
                        && it.paymentCard.last4 == promotedCard.last4
                        && !it.paymentCard.isPromoted
            }
        }
    }

    /**
     * Fills in the payment header's titles for the promoted card.
     */
    private fun toPaymentHeader(it: ReviewOrderItem): ReviewOrderItem.HeaderItem {
        // The expiration text depends on whether there are savings and whether any payment cards
        // were present.
        return ReviewOrderItem.HeaderItem.withTitles(it as ReviewOrderItem.HeaderItem,
                R.string.levelup_order_ahead_review_order_payment_card,
                paymentCardFormatter.formatExpiration(promotedCard, savings > 0, hasPaymentCards)
        )
    }

    companion object {

        /**
         * Returns only the payment card items.
         */
        private fun filterPaymentCards(items: List<ReviewOrderItem>): List<ReviewOrderItem> {
            return items.filter {
                // View type 10 marks a payment card item.
                it.viewType == 10
            }
        }

        /** Factory method to make a payment card item with the promoted state switched on or off. */
        private fun toPaymentCardItem(
                card: CreditCard,
                isPromoted: Boolean
        ): ReviewOrderItem.PaymentCardItem {
            // Copies every field of the card and changes only isPromoted.
            return ReviewOrderItem.PaymentCardItem.of(CreditCard(card.bin, card.isDebit, card.description,
                    card.expirationMonth, card.expirationYear, card.id, card.last4, card.nickname, isPromoted,
                    card.type))
        }
    }
}
