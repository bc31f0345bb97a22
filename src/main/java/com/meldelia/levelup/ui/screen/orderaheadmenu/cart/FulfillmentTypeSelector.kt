package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.b.c.e_2

/**
 * Select the [OrderAheadCartController.Meta.fulfillmentType] from cart results.
 */
private object FulfillmentTypeSelector
    : e_2<OrderAheadCartController.CartResult, OrderConveyance.FulfillmentType>
{
    // Yields only the fulfillment type, dropping the cart contents and the rest of the meta.
    override fun a(result: OrderAheadCartController.CartResult)
        = result.meta.fulfillmentType
}
