package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.e_2

private class MenuStateMapper(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean
) : e_2<MenuLoader.State, Any>
{
    /**
     * Passes the pickup flag fixed at construction, not one read from the state.
     */
    override fun a(state: MenuLoader.State)
            = useCase.mapMenuPagesResult(state, isPickup = isPickup)
}
