/*
 * Immutable state of the map screen; a change produces a new instance. The companion copy lets
 * Java callers pick, with a bit mask, which fields to keep from an existing state.
 */
package com.meldelia.levelup.ui.screen.map

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.screen.map.view.MapListItem

/**
 * The state of the map screen: the list items, the selected location, the loading flag, the
 * center the distances are measured from, the position to scroll the list to, and whether the
 * Search Area button shows.
 */
data class MapViewState(
    @JvmField val items: List<MapListItem> = emptyList(),
    @JvmField val selectedLocation: Location? = null,
    @JvmField val isLoading: Boolean = false,
    @JvmField val center: Pair<Double, Double>? = null,
    @JvmField val scrollPosition: Int? = null,
    @JvmField val showSearchArea: Boolean = false
) {
    /**
     * Example: mask 5 (1 + 4) keeps items and isLoading from viewState and takes selectedLocation,
     * center, scrollPosition and showSearchArea from the arguments. Mask 63 returns an equal copy.
     * When bit 1 is clear, items must not be null, because items!! throws NullPointerException.
     */
    companion object {
        /**
         * Copies [viewState]; each set bit of [mask], from the lowest, keeps that field of
         * [viewState] in the order of the constructor, and each clear bit takes the given value.
         */
        @JvmStatic
        fun copy(
            viewState: MapViewState,
            items: List<MapListItem>?,
            selectedLocation: Location?,
            isLoading: Boolean,
            center: Pair<Double, Double>?,
            scrollPosition: Int?,
            showSearchArea: Boolean,
            mask: Int
        ): MapViewState = MapViewState(
            if (mask and 1 != 0) viewState.items else items!!,
            if (mask and 2 != 0) viewState.selectedLocation else selectedLocation,
            if (mask and 4 != 0) viewState.isLoading else isLoading,
            if (mask and 8 != 0) viewState.center else center,
            if (mask and 16 != 0) viewState.scrollPosition else scrollPosition,
            if (mask and 32 != 0) viewState.showSearchArea else showSearchArea
        )
    }
}
