package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.b.c.e_2
import io.b.i_2

private class LocationSearchHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean
) : e_2<LocationSearchController.Result, Any>
{
    override fun a(result: LocationSearchController.Result): Any {
        return when (result) {
            is LocationSearchController.Result.SuccessResult -> {
                // Only the first location found is used; an empty list throws.
                useCase.onLocationResultReceived(
                    location = result.locations.first(),
                    isPickup = isPickup
                )
            }

            else -> {
                // Any non-success search result, of whatever kind, becomes an unrecoverable error
                // with default text.
                i_2.a(
                    MenuResult.UnrecoverableError()
                )
            }
        }
    }
}
