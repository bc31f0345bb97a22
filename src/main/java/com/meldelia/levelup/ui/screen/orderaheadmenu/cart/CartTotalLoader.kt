/*
 * Ignores the incoming cart result and replaces it with the use case's own cart-total stream.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.Observable
import io.reactivex.functions.Function

private class CartTotalLoader(
    private val useCase: OrderAheadMenuUseCase
) : Function<OrderAheadCartController.CartResult, Observable<Int>>
{
    override fun apply(result: OrderAheadCartController.CartResult) = useCase.getCartTotal()
}
