/*
 * Maps any cart result to true, ignoring its contents entirely.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.functions.Function

internal object AlwaysTrueMapper : Function<OrderAheadCartController.CartResult, Boolean>
{
    override fun apply(result: OrderAheadCartController.CartResult) = true
}
