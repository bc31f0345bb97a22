package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.e_2

private object OrderRecreatedMapper : e_2<Int, Any>
{
    /**
     * Wraps the cart total in an OrderRecreated result.
     */
    override fun a(total: Int)
            = OrderAheadMenuUseCase.MenuResult.OrderRecreated(total)
}
