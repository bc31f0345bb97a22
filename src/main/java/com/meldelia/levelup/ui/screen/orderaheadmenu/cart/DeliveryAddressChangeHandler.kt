package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConfig
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.b.c.e_2
import io.b.i_2

class DeliveryAddressChangeHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val address: UserAddress,
    private val menuConfig: MenuConfig,
    private val isPickup: Boolean
) : e_2<Boolean, Any>
{
    /**
     * When allowed, the nearby lookup completes as Idle; when blocked, the address is carried so
     * the change can be retried.
     */
    override fun a(allowed: Boolean): Any {
        return if (allowed) {
            useCase.getNearbyLocations(
                userAddress = address, menuConfig = menuConfig, isPickup = isPickup
            ).c(MenuResult.Idle)
        } else {
            i_2.a(
                MenuResult.ItemsInCartError(
                    menuAction = MenuAction.ChangeDeliveryAddress(address)
                )
            )
        }
    }
}
