package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuScreenState
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.b.c.e_2

private class GridSuccessMapper(
    private val screenState: MenuScreenState
) : e_2<Int, Any>
{
    /**
     * The total is taken as cents, and the title comes from the screen state.
     */
    override fun a(total: Int)
        = MenuResult.GridSuccess(
            screenState = screenState, cartValueInCents = total, title = screenState.title
        )
}
