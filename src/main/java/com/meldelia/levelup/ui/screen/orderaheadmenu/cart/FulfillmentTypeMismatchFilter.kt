package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.b.c.e_2

/**
 * Filter cart results for ones where there is a mismatch between the fulfillment type of results
 * and the given fulfillment type.
 */
class FulfillmentTypeMismatchFilter(
    private val type: OrderConveyance.FulfillmentType
) : e_2<OrderAheadCartController.CartResult, Boolean>
{
    /**
     * True when the result's fulfillment type differs from the one given at construction, so equal
     * types are filtered out.
     */
    override fun a(result: OrderAheadCartController.CartResult)
        = result.meta.fulfillmentType != type
}
