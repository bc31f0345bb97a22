/*
 * Maps each menu loader state to menu results through the use case's page-result mapping, with the
 * pickup flag fixed at construction.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class MenuStateMapper(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean
) : Function<MenuLoader.State, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    override fun apply(state: MenuLoader.State)
            = useCase.mapMenuPagesResult(state, isPickup = isPickup)
}
