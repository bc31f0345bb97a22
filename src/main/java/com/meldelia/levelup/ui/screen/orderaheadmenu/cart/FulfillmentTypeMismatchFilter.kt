package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.reactivex.functions.Function

/**
 * Filter cart results for ones where there is a mismatch between the fulfillment type of results
 * and the given fulfillment type.
 */
class FulfillmentTypeMismatchFilter(
    private val type: OrderConveyance.FulfillmentType
) : Function<OrderAheadCartController.CartResult, Boolean>
{
    /**
     * True when the result's fulfillment type differs from the one given at construction, so equal
     * types are filtered out.
     */
    override fun apply(result: OrderAheadCartController.CartResult)
        = result.meta.fulfillmentType != type
}
