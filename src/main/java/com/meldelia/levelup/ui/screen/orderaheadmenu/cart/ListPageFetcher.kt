package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup
import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.b.c.e_2

/**
 * Get list pages for a category group.
 */
class ListPageFetcher(
    private val useCase: OrderAheadMenuUseCase,
    private val group: MenuCategoryGroup,
    private val location: Location,
    private val isPickup: Boolean
) : e_2<OrderConveyance.FulfillmentType, Any>
{
    /**
     * The fulfillment type passed in is ignored; the pickup flag fixed at construction is used.
     */
    override fun a(t: OrderConveyance.FulfillmentType)
            = useCase.fetchMenuPages(
        MenuLoader.Action.GetListPageForCategoryGroup(
            group = group, location = location, isPickup = isPickup
        ), isPickup
    )
}
