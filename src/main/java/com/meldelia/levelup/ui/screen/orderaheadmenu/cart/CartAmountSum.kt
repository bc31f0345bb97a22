package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.e_2

/**
 * Sum of the cart items' amounts, not multiplied by quantity.
 */
private object CartAmountSum : e_2<OrderAheadCartController.CartResult, Int>
{
    /**
     * Quantity is ignored: two units at 300 plus one at 150 gives 450.
     */
    override fun a(result: OrderAheadCartController.CartResult): Int {
        return result.cart.fold(0) { acc, item ->
            acc + item.amount.amount.toInt()
        }
    }
}
