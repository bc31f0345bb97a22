/*
 * Wraps the first location of a successful search in a Success location result. An empty location
 * list makes first() throw.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import io.reactivex.functions.Function

internal object LocationSearchSuccessMapper
    : Function<LocationSearchController.Result.SuccessResult, OrderAheadMenuUseCase.LocationResult>
{
    override fun apply(t: LocationSearchController.Result.SuccessResult) =
        OrderAheadMenuUseCase.LocationResult.Success( t.locations.first() )
}
