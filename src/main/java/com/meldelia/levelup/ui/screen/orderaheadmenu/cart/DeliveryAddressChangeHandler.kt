/*
 * Turns a permission flag into menu results for switching to a given delivery address. When
 * allowed, it looks up nearby locations for that address with the held menu config and pickup
 * flag. Otherwise it reports an items-in-cart error.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConfig
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.reactivex.functions.Function
import io.reactivex.Observable

class DeliveryAddressChangeHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val address: UserAddress,
    private val menuConfig: MenuConfig,
    private val isPickup: Boolean
) : Function<Boolean, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    override fun apply(allowed: Boolean): Observable<OrderAheadMenuUseCase.MenuResult> {
        return if (allowed) {
            // If the lookup completes without emitting, a single Idle result is emitted instead.
            useCase.getNearbyLocations(
                userAddress = address, menuConfig = menuConfig, isPickup = isPickup
            ).defaultIfEmpty(MenuResult.Idle)
        } else {
            // The error holds a ChangeDeliveryAddress action for the same address passed to this
            // handler.
            Observable.just(
                MenuResult.ItemsInCartError(
                    menuAction = MenuAction.ChangeDeliveryAddress(address)
                )
            )
        }
    }
}
