package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConfig
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.b.c.e_2
import io.b.i_2

class ConveyanceChangeHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean,
    private val type: OrderConveyance.FulfillmentType,
    private val menuConfig: MenuConfig
) : e_2<Boolean, Any>
{
    /**
     * When not allowed, returns the empty value from i_2.c() and emits no result at all.
     */
    override fun a(allowed: Boolean): Any {
        return if (allowed) {
            // Even when allowed, the menu must pass checkCanProcessMenu before the conveyance
            // changes.
            useCase.checkCanProcessMenu(isPickup).a { canChange: Boolean ->
                if (canChange) {
                    useCase.changeConveyance(
                        type, shouldShowGridMenu = menuConfig.useGridLayout
                    ).c(MenuResult.Idle)
                } else {
                    // When blocked by the cart, delivery gets Dismiss as the follow-up action and
                    // every other type gets Cancel.
                    i_2.a(
                        MenuResult.ItemsInCartError(
                            menuAction = if (type == OrderConveyance.FulfillmentType.DELIVERY) MenuAction.Dismiss else MenuAction.Cancel
                        )
                    )
                }
            }
        } else i_2.c()
    }
}
