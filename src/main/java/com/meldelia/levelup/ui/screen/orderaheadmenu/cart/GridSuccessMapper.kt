/*
 * Combines a fixed screen state with an incoming integer cart total into a GridSuccess result,
 * reusing the screen state's title as the result title.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuScreenState
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.reactivex.functions.Function

internal class GridSuccessMapper(
    private val screenState: MenuScreenState
) : Function<Int, MenuResult>
{
    override fun apply(total: Int)
        = MenuResult.GridSuccess(
            screenState = screenState, cartValueInCents = total, title = screenState.title
        )
}
