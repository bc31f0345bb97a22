/*
 * Converts a location search result into the use case's location result by delegating to the
 * toLocationResult function called on the OrderAheadMenuUseCase type.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import io.reactivex.functions.Function

internal class LocationSearchResultMapper(
    private val useCase: OrderAheadMenuUseCase
) : Function<LocationSearchController.Result, OrderAheadMenuUseCase.LocationResult>
{
    override fun apply(t: LocationSearchController.Result)
        = OrderAheadMenuUseCase.toLocationResult(t)
}
