/*
 * Immutable list of marker items for the map.
 */
package com.meldelia.levelup.ui.screen.map

import com.google.android.gms.maps.model.Marker
import com.meldelia.levelup.ui.screen.map.view.MapListItem

/**
 * The markers to show on the map.
 */
data class MarkerState(@JvmField val markers: List<MarkerItem> = emptyList())

/**
 * A marker for [item]; [marker] is the map's marker once it is drawn.
 */
data class MarkerItem(@JvmField val item: MapListItem.LocationItem, @JvmField val selected: Boolean) {
    /**
     * Declared in the class body, so equals, hashCode and copy ignore it, and a copy starts with
     * no marker.
     */
    @JvmField
    var marker: Marker? = null
}
