package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.e_2

private class CartTotalLoader(
    private val useCase: OrderAheadMenuUseCase
) : e_2<OrderAheadCartController.CartResult, Any>
{
    /**
     * The cart result itself is ignored and only marks when to reload the total.
     */
    override fun a(result: OrderAheadCartController.CartResult) = useCase.getCartTotal()
}
