package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.functions.Function

/**
 * Sum of the cart items' amounts, not multiplied by quantity.
 */
private object CartAmountSum : Function<OrderAheadCartController.CartResult, Int>
{
    /**
     * Quantity is ignored: two units at 300 plus one at 150 gives 450.
     */
    override fun apply(result: OrderAheadCartController.CartResult): Int {
        return result.cart.fold(0) { acc, item ->
            acc + item.amount.amount.toInt()
        }
    }
}
