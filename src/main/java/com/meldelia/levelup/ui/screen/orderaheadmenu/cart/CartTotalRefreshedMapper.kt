package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.e_2

object CartTotalRefreshedMapper : e_2<Int, Any>
{
    /**
     * Wraps the cart total in a CartTotalRefreshed result.
     */
    override fun a(total: Int)
            = OrderAheadMenuUseCase.MenuResult.CartTotalRefreshed(total)
}
