/*
 * Routes a nearest-location lookup to the matching use case call and returns that call's menu
 * result stream. The pickup flag is fixed at construction and is used only on the success path.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Dispatches to correct useCase methods based on the [NearestLocationFinder.NearbyResult].
 */
internal class NearbyResultDispatcher(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean
) : Function<NearestLocationFinder.NearbyResult, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    /**
     * The when covers these three results; a new NearbyResult subtype reaches the final throw.
     */
    override fun apply(nearest: NearestLocationFinder.NearbyResult): Observable<OrderAheadMenuUseCase.MenuResult> {
        return when (nearest) {
            is NearestLocationFinder.NearbyResult.NoUserAddresses -> {
                useCase.checkDeliveryAddresses()
            }

            is NearestLocationFinder.NearbyResult.NoNearbyLocations -> {
                // The address that had no nearby locations is passed on to the use case for
                // selection.
                useCase.selectDeliveryAddress(nearest.address)
            }

            is NearestLocationFinder.NearbyResult.Success -> {
                // The menu is requested with silentCheckMenu set to false, and the user address id
                // comes from the lookup result itself.
                useCase.requestMenuForLocation(
                    location = nearest.nearestLocation,
                    silentCheckMenu = false,
                    isPickup = isPickup,
                    userAddressId = nearest.address.id
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
