package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Load the cart's location, or the geolocation when the cart has none.
 */
class CartLocationLoader(
    private val useCase: OrderAheadMenuUseCase
) : Function<OrderAheadCartController.CartResult, Observable<OrderAheadMenuUseCase.LocationResult>>
{
    /**
     * The geolocation is used only when the cart has no location id.
     */
    override fun apply(result: OrderAheadCartController.CartResult): Observable<OrderAheadMenuUseCase.LocationResult> {
        return result.meta.cartLocationId?.let {
            useCase.getLocationById(it)
        } ?: useCase.getGeoLocation()
    }
}
