/*
 * Wraps an integer cart total in an OrderRecreated menu result.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.functions.Function

internal object OrderRecreatedMapper : Function<Int, OrderAheadMenuUseCase.MenuResult>
{
    override fun apply(total: Int)
            = OrderAheadMenuUseCase.MenuResult.OrderRecreated(total)
}
