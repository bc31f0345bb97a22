package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.b.c.e_2

/**
 * Change the useCase's location for a new fulfillment type.
 */
class LocationChangeForFulfillment(
    private val useCase: OrderAheadMenuUseCase,
    private val location: Location
) : e_2<OrderConveyance.FulfillmentType, Any>
{
    /**
     * Location is fixed at construction; only the fulfillment type varies per call.
     */
    override fun a(t: OrderConveyance.FulfillmentType)
            = useCase.changeLocation(location, t)
}
