/*
 * Extracts only the fulfillment type from a cart result's meta and discards the cart items.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.reactivex.functions.Function

/**
 * Select the [OrderAheadCartController.Meta.fulfillmentType] from cart results.
 */
internal object FulfillmentTypeSelector
    : Function<OrderAheadCartController.CartResult, OrderConveyance.FulfillmentType>
{
    override fun apply(result: OrderAheadCartController.CartResult)
        = result.meta.fulfillmentType
}
