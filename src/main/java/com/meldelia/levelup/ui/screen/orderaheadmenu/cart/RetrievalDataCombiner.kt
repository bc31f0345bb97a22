/*
 * Packs four separate results (the nearby-location lookup, the fulfillment type, the location
 * lookup and the cart result) into one MenuRetrievalData, the input that MenuResultMapper reads.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.reactivex.functions.Function4

/**
 * Combine different retrieval datas into the MenuRetrievalData model.
 */
class RetrievalDataCombiner
    : Function4<NearestLocationFinder.NearbyResult,
    OrderConveyance.FulfillmentType,
    OrderAheadMenuUseCase.LocationResult,
    OrderAheadCartController.CartResult,
    OrderAheadMenuUseCase.MenuRetrievalData>
{
    // Arguments go to the constructor by position, so changing the type-parameter order means
    // changing this call to match.
    override fun apply(t1: NearestLocationFinder.NearbyResult,
                   t2: OrderConveyance.FulfillmentType,
                   t3: OrderAheadMenuUseCase.LocationResult,
                   t4: OrderAheadCartController.CartResult)
            = OrderAheadMenuUseCase.MenuRetrievalData(t1, t2, t3, t4)
}
