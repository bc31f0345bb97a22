/*
 * Appends more locations to the map list: existing items stay in order with placeholders removed,
 * each new location becomes an item added after them, and the scroll position is set to the given
 * value.
 */
package com.meldelia.levelup.ui.screen.map.reducers

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.screen.map.MapResources
import com.meldelia.levelup.ui.screen.map.MapViewState
import com.meldelia.levelup.ui.screen.map.view.MapListItem

class AddLocationsReducer(
    private val newLocations: List<Location>,
    private val position: Int,
    private val mapResources: MapResources
) : ViewStateTransformer() {
    override fun transform(viewState: MapViewState): MapViewState {
        val newItems = mutableListOf<MapListItem>()
        // The first location item's expanded flag is applied to every new item; first throws
        // unless at least one location item is listed.
        val selectedId = viewState.items
            .first { it is MapListItem.LocationItem }
            .let { it as MapListItem.LocationItem }
            .expanded

        newItems.addAll(viewState.items.filter { it !is MapListItem.PlaceholderItem })

        val locationItems = newLocations.map {
            createItem(
                it,
                selectedId,
                viewState.center,
                mapResources,
                false
            )
        }
        newItems.addAll(locationItems)
        return viewState.copy(
            items = newItems,
            scrollPosition = position
        )
    }
}
