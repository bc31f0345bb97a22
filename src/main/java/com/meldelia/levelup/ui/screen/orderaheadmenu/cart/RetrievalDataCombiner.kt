package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.b.c.f_2

/**
 * Combine different retrieval datas into the MenuRetrievalData model.
 */
class RetrievalDataCombiner
    : f_2<NearestLocationFinder.NearbyResult,
    OrderConveyance.FulfillmentType,
    OrderAheadMenuUseCase.LocationResult,
    OrderAheadCartController.CartResult,
    OrderAheadMenuUseCase.MenuRetrievalData>
{
    // Arguments map by position onto MenuRetrievalData, so the order of the four sources here must
    // match the order of its constructor parameters.
    override fun a(t1: NearestLocationFinder.NearbyResult,
                   t2: OrderConveyance.FulfillmentType,
                   t3: OrderAheadMenuUseCase.LocationResult,
                   t4: OrderAheadCartController.CartResult)
            = OrderAheadMenuUseCase.MenuRetrievalData(t1, t2, t3, t4)
}
