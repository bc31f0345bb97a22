/*
 * Maps each new fulfillment type to the use case's location change for a location fixed at
 * construction, returning that change's menu result stream.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Change the useCase's location for a new fulfillment type.
 */
class LocationChangeForFulfillment(
    private val useCase: OrderAheadMenuUseCase,
    private val location: Location
) : Function<OrderConveyance.FulfillmentType, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    override fun apply(t: OrderConveyance.FulfillmentType)
            = useCase.changeLocation(location, t)
}
