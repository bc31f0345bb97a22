/*
 * Wraps an integer cart total in a CartTotalRefreshed menu result.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.functions.Function

object CartTotalRefreshedMapper : Function<Int, OrderAheadMenuUseCase.MenuResult>
{
    override fun apply(total: Int)
            = OrderAheadMenuUseCase.MenuResult.CartTotalRefreshed(total)
}
