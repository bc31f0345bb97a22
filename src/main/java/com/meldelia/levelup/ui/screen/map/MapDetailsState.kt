/*
 * Two-state choice for the details panel: the singleton Hidden or the Shown data class, which
 * compares by its four fields. @JvmOverloads gives Java a three-argument constructor that leaves
 * distance null.
 */
package com.meldelia.levelup.ui.screen.map

import com.meldelia.levelup.core.model.Location

/**
 * Whether the details of a location show in place of the list.
 */
sealed class MapDetailsState {
    object Hidden : MapDetailsState()

    /**
     * The details of [location]; [distance] is the display text of its distance, if known.
     */
    data class Shown @JvmOverloads constructor(
        @JvmField val location: Location,
        @JvmField val isFavorite: Boolean,
        @JvmField val canAddFavorite: Boolean,
        @JvmField val distance: String? = null
    ) : MapDetailsState()
}
