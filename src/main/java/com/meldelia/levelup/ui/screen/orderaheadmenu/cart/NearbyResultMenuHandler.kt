/*
 * Turns a nearest-location lookup for a known delivery address into menu results. A success loads
 * the menu for the nearest location, and every other outcome reports no nearby locations.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConfig
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.reactivex.functions.Function
import io.reactivex.Observable

internal class NearbyResultMenuHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean,
    private val menuConfig: MenuConfig,
    private val address: UserAddress
) : Function<NearestLocationFinder.NearbyResult, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    override fun apply(nearest: NearestLocationFinder.NearbyResult): Observable<OrderAheadMenuUseCase.MenuResult> {
        return when (nearest) {
            is NearestLocationFinder.NearbyResult.Success -> {
                // The address id comes from the constructor's address, not from the lookup result.
                useCase.loadMenu(
                    location = nearest.nearestLocation,
                    isPickup = isPickup,
                    menuConfig = menuConfig,
                    userAddressId = address.id
                )
            }

            else -> {
                // The label is the address nickname, or the street address when the nickname is
                // null. NoUserAddresses also lands in this branch.
                Observable.just(
                    MenuResult.NoNearbyLocations(
                        address.nickname ?: address.streetAddress
                    )
                )
            }
        }
    }
}
