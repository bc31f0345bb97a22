/*
 * Maps a fulfillment type to a menu-page fetch for one category group at one location, both fixed
 * at construction.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup
import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Get list pages for a category group.
 */
class ListPageFetcher(
    private val useCase: OrderAheadMenuUseCase,
    private val group: MenuCategoryGroup,
    private val location: Location,
    private val isPickup: Boolean
) : Function<OrderConveyance.FulfillmentType, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    /**
     * The fulfillment type argument is not read. isPickup goes both into the
     * GetListPageForCategoryGroup action and into fetchMenuPages' own argument, so both receive
     * the same value.
     */
    override fun apply(t: OrderConveyance.FulfillmentType)
            = useCase.fetchMenuPages(
        MenuLoader.Action.GetListPageForCategoryGroup(
            categoryGroup = group, location = location, isPickup = isPickup
        ), isPickup
    )
}
