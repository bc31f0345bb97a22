/*
 * Closed set of map screen events. The cases without data are singleton objects. The cases with
 * data are plain classes whose fields @JvmField exposes to Java without getters. They are not data
 * classes, so two events with equal fields are still unequal.
 */
package com.meldelia.levelup.ui.screen.map

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.screen.map.view.MapListItem

/**
 * The events the map screen sends to [MapViewModel].
 */
sealed class MapAction {
    object Load : MapAction()
    object Initialized : MapAction()
    object BackPressed : MapAction()
    object MyLocationClicked : MapAction()
    object CameraMoveStarted : MapAction()
    class CameraMoved(@JvmField val userInitiated: Boolean) : MapAction()
    class Search(@JvmField val query: String) : MapAction()
    /**
     * mapCenter is a platform Location, not the app's Location model used by the other cases.
     */
    class SearchThisArea(@JvmField val mapCenter: android.location.Location) : MapAction()
    class ListScrolled(
        @JvmField val position: Int,
        @JvmField val visibleCount: Int,
        @JvmField val totalCount: Int
    ) : MapAction()
    class ListItemClicked(@JvmField val item: MapListItem.LocationItem) : MapAction()
    class MarkerClicked(@JvmField val item: MapListItem.LocationItem) : MapAction()
    class CallClicked(@JvmField val location: Location) : MapAction()
    class DirectionsClicked(@JvmField val location: Location) : MapAction()
    class LocationSelected(@JvmField val location: Location) : MapAction()
    class FavoriteClicked(
        @JvmField val locationId: Long,
        @JvmField val isFavorite: Boolean,
        @JvmField val canAddFavorite: Boolean
    ) : MapAction()
}
