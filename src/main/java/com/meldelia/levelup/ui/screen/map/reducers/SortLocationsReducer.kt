package com.meldelia.levelup.ui.screen.map.reducers

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.screen.map.MapResources
import com.meldelia.levelup.ui.screen.map.MapViewState
import com.meldelia.levelup.ui.screen.map.view.MapListItem

class SortLocationsReducer(
    private val newLocations: List<Location>,
    private val mapResources: MapResources
) : ViewStateTransformer() {
    override fun transform(viewState: MapViewState): MapViewState {
        val newItems = mutableListOf<MapListItem>()

        // With no location listed, no favorite is listed either, so one can be added.
        val selectedId = viewState.items
            .firstOrNull { it is MapListItem.LocationItem }
            ?.let { it as MapListItem.LocationItem }
            ?.expanded ?: true

        val previouslyHighlighted = mutableListOf<MapListItem.LocationItem>()
        // Highlighted location items are expected at the top; everything up to the first
        // unhighlighted location is kept as is.
        run loop@{
            viewState.items.forEach { item ->
                if (item is MapListItem.LocationItem) {
                    if (!item.favorite) {
                        // We have reached the end of the highlighted locations. No need to
                        // keep checking.
                        return@loop
                    }
                    previouslyHighlighted.add(item)
                }

                // Non-location items seen before that point are kept in their original place.
                newItems.add(item)
            }
        }

        val highlightedIds = previouslyHighlighted.map { it.location.id }

        // Distances are measured from the first new location, the nearest to the searched point;
        // an empty list leaves only the kept items.
        val originLocation = newLocations.firstOrNull()
            ?: return viewState.copy(items = newItems, selectedLocation = null, isLoading = false)
        val origin = Pair(originLocation.latitude, originLocation.longitude)

        fun distanceMeters(location: Location) = mapResources.distanceBetween(
            origin.first, origin.second,
            location.latitude, location.longitude
        )

        // Locations already kept as highlighted are left out so they are not listed twice.
        val sortedLocations = newLocations
            .filterNot { location -> location.id in highlightedIds }
            .sortedBy { location -> distanceMeters(location) }

        // The highlighted check is always false here, since highlighted ids were filtered out
        // above.
        val locationItems = sortedLocations.map {
            createItem(
                it,
                selectedId,
                viewState.center,
                mapResources,
                previouslyHighlighted.map { item -> item.location.id }.contains(it.id)
            )
        }
        newItems.addAll(locationItems)
        // The selection is cleared and loading ends once the sorted list is in place.
        return viewState.copy(items = newItems, selectedLocation = null, isLoading = false)
    }
}
