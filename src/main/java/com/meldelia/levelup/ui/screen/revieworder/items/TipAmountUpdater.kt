/*
 * Recomputes the review-order state for the selected tip: it sums the cart item amounts, takes the
 * maxPercent and minPercent shares of that subtotal, and rewrites the total by swapping one share
 * for the other. The new amounts then replace the list entries matched by the three predicate
 * objects, and ReviewOrderViewState.copy builds the result.
 */
package com.meldelia.levelup.ui.screen.revieworder.items

import com.meldelia.levelup.ui.screen.common.Amount
import com.meldelia.levelup.ui.screen.common.AmountFormatter
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.AmountItem
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.TipPercentItem
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState

internal class TipAmountUpdater(
    private val minPercent: Int,
    private val maxPercent: Int,
    private val moneyFormatter: AmountFormatter
) : OrderItemAdjuster() {

    /**
     * This value is subtracted from the total and written as the amount of each item with viewType
     * 4, so at 0 it changes neither.
     */
    private val adjustment = 0L

    override fun reduce(viewState: ReviewOrderViewState): ReviewOrderViewState =
            with(viewState) {
                val subtotal = cartItems.sumBy { it.amount.amount.toInt() }
                // Example: a subtotal of 2000 with maxPercent 20 and minPercent 10 gives
                // selectedTips 400 and minTipAmount 200, so a viewType-16 total of 2200 becomes
                // 2400. If no item has viewType 16, first throws.
                val selectedTips = subtotal calculatePercent maxPercent
                val minTipAmount = subtotal calculatePercent minPercent

                // Swap the minimum tip already in the total for the selected tip.
                val total: Long =
                        items.first { it.viewType == 16 }.let { totalAmount ->
                            (totalAmount as ReviewOrderItem.AmountItem).amount.value -
                                    minTipAmount +
                                    selectedTips -
                                    adjustment
                        }

                // The total is read from the items before any replacement. The nested replaceWhere
                // calls run from the inside out: TipPercentItem entries first, then viewType 16,
                // then viewType 4.
                ReviewOrderViewState.copy(this, null, null,
                        replaceWhere(replaceWhere(replaceWhere(items, IsTotalItem) {
                            TipPercentItem.of(maxPercent, moneyFormatter.format(selectedTips))
                        }, IsTipItem) {
                            AmountItem.withAmount(it as AmountItem, Amount(total, moneyFormatter.format(total)))
                        }, IsFeeItem) {
                            AmountItem.withAmount(it as AmountItem,
                                    Amount(adjustment, moneyFormatter.format(adjustment))
                            )
                        },
                        Amount(total, moneyFormatter.format(total)), null, 19
                )
            }

    /**
     * Multiplies in Int, divides as Double and truncates, so 1999 at 15 percent gives 299.85,
     * stored as 299.
     */
    private infix fun Int.calculatePercent(percent: Int) = (this * percent / 100.0).toLong()

    private object IsTotalItem : (ReviewOrderItem) -> Boolean {
        override fun invoke(item: ReviewOrderItem): Boolean = item is TipPercentItem
    }

    private object IsTipItem : (ReviewOrderItem) -> Boolean {
        override fun invoke(item: ReviewOrderItem): Boolean = item.viewType == 16
    }

    private object IsFeeItem : (ReviewOrderItem) -> Boolean {
        override fun invoke(item: ReviewOrderItem): Boolean = item.viewType == 4
    }
}
