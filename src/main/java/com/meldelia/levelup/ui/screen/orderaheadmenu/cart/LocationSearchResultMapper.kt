package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import io.b.c.e_2

private class LocationSearchResultMapper(
    private val useCase: OrderAheadMenuUseCase
) : e_2<LocationSearchController.Result, Any>
{
    /**
     * The stored useCase goes unused; conversion goes through the static toLocationResult.
     */
    override fun a(t: LocationSearchController.Result)
        = OrderAheadMenuUseCase.toLocationResult(t)
}
