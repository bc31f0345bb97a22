/*
 * Turns a cart result into an integer total by folding over its items, starting from zero.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.functions.Function

/**
 * Cart total: each item's amount times its quantity.
 */
internal object CartTotalCalculator : Function<OrderAheadCartController.CartResult, Int>
{
    override fun apply(result: OrderAheadCartController.CartResult): Int {
        // An empty cart yields 0, and items priced 250 with quantity 2 and 100 with quantity 1
        // give 500 + 100 = 600.
        return result.cart.fold(0) { currentTotal, cartItem ->
            currentTotal + (cartItem.quantity * cartItem.amount.amount.toInt())
        }
    }
}
