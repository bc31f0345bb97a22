package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.b.c.e_2
import io.b.i_2

class RecreateOrderHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val suggestedOrder: SuggestedOrder
) : e_2<Boolean, Any>
{
    /**
     * When blocked, the suggested order travels inside the error so the recreate can be retried
     * from it.
     */
    override fun a(allowed: Boolean): Any {
        return when {
            allowed -> useCase.recreateOrder(suggestedOrder)
                    .c (MenuResult.Idle)
            else -> i_2.a(
                MenuResult.ItemsInCartError(
                    MenuAction.RecreateOrder(suggestedOrder)
                )
            )
        }
    }
}
