package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import g.c.f_2

private object LocationSearchSuccessMapper
    : f_2<LocationSearchController.Result.SuccessResult, Any>
{
    // Uses only the first location and throws if the list is empty.
    override fun a(t: LocationSearchController.Result.SuccessResult) =
        OrderAheadMenuUseCase.LocationResult.Success( t.locations.first() )
}
