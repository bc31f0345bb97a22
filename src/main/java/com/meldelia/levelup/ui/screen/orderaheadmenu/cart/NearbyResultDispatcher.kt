package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.e_2

/**
 * Dispatches to correct useCase methods based on the [NearestLocationFinder.NearbyResult].
 */
private class NearbyResultDispatcher(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean
) : e_2<NearestLocationFinder.NearbyResult, Any>
{
    /**
     * The when is exhaustive over these three results, so a new NearbyResult subtype would stop it
     * compiling.
     */
    override fun a(nearest: NearestLocationFinder.NearbyResult): Any {
        return when (nearest) {
            NearestLocationFinder.NearbyResult.NoUserAddresses -> {
                useCase.checkDeliveryAddresses()
            }

            is NearestLocationFinder.NearbyResult.NoNearbyLocations -> {
                useCase.selectDeliveryAddress(nearest.address)
            }

            is NearestLocationFinder.NearbyResult.Success -> {
                // silentCheckMenu is false here, and the address id comes from the Success result.
                useCase.requestMenuForLocation(
                    location = nearest.nearestLocation,
                    silentCheckMenu = false,
                    isPickup = isPickup,
                    userAddressId = nearest.address.id
                )
            }
        }
    }
}
