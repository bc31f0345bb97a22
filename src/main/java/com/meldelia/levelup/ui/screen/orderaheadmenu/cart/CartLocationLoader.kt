package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.e_2

/**
 * Load the cart's location, or the geolocation when the cart has none.
 */
class CartLocationLoader(
    private val useCase: OrderAheadMenuUseCase
) : e_2<OrderAheadCartController.CartResult, Any>
{
    /**
     * The geolocation is used only when the cart has no location id.
     */
    override fun a(result: OrderAheadCartController.CartResult): Any {
        return result.meta.cartLocationId?.let {
            useCase.getLocationById(it)
        } ?: useCase.getGeoLocation()
    }
}
