package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.Location
import io.reactivex.functions.Function

/**
 * Map the result from the Cart Controller to an action for the Menu Loader.
 *
 * @param useGridLayout Whether or not we should use the grid menu or the list layout
 * @param menuUrl The URL associated with the location's menu.
 * @param location The location for which to load the menu.
 */
internal class LocationSelectionMapper(private val useGridLayout: Boolean,
                                       private val menuUrl: String,
                                       private val location: Location
) : Function<OrderAheadCartController.CartResult, MenuLoader.Action> {

    /**
     * The cart result is ignored; only the layout flag chooses the action, and the menu URL and
     * location pass through unchanged.
     */
    override fun apply(result: OrderAheadCartController.CartResult): MenuLoader.Action {
        return if (useGridLayout) {
            MenuLoader.Action.GetGridPages(menuUrl, location)
        } else {
            MenuLoader.Action.GetFirstListPage(menuUrl, location)
        }
    }
}
