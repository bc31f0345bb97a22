package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.e_2

private object AlwaysTrueMapper : e_2<OrderAheadCartController.CartResult, Boolean>
{
    /**
     * Maps every cart result to true, whatever its contents.
     */
    override fun a(result: OrderAheadCartController.CartResult) = true
}
