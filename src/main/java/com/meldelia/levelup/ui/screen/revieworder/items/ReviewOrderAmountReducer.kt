package com.meldelia.levelup.ui.screen.revieworder.items

import com.meldelia.levelup.ui.screen.common.Amount
import com.meldelia.levelup.ui.screen.common.AmountFormatter
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState

/**
 * An adjuster for an order amount in a [ReviewOrderViewState].
 * Accounts for manually adjusted tips.
 *
 * @param tipAmount the added tip amount
 * @param discountAmount an amount subtracted from the order amount, if any
 * @param moneyFormatter money formatter for localizing the amount
 */
internal class ReviewOrderAmountReducer(
        private val discountAmount: Long?,
        private val tipAmount: Long,
        private val moneyFormatter: AmountFormatter
) : OrderItemAdjuster() {

    /**
     * Updates the tip item, the amount item and the total with the adjusted amount.
     */
    override fun reduce(viewState: ReviewOrderViewState): ReviewOrderViewState {
        // view type 16 is the amount item
        val amountItem = viewState.items.first { it.viewType == 16 } as ReviewOrderItem.AmountItem
        // A null discount counts as zero. For example, an amount of 1000, a discount of 200 and a
        // tip of 150 give 950.
        val finalAmount = amountItem.amount.value - (discountAmount ?: 0L) + tipAmount
        val items = replaceWhere(replaceWhere(viewState.items, { i: ReviewOrderItem ->
                    i is ReviewOrderItem.TipMonetaryItem
                }, {
                    // Every tip item is replaced, and each one shows the same formatted tip.
                    ReviewOrderItem.TipMonetaryItem.of(moneyFormatter.format(tipAmount))
                }), { i: ReviewOrderItem ->
                    i.viewType == 16
                }, {
                    ReviewOrderItem.AmountItem.withAmount(it as ReviewOrderItem.AmountItem, Amount(finalAmount, moneyFormatter.format(finalAmount)))
                })
        // The total and the amount item always carry the same value and formatted text.
        return ReviewOrderViewState.copy(viewState, null, null, items, Amount(finalAmount, moneyFormatter.format(finalAmount)), null, 19)
    }
}
