/*
 * Models the rows of the map's location list for a diffing list adapter: location rows, section
 * titles and one loading row. For diffing, a location row is identified by its location id and
 * every other row by equality, while contents are compared by full equality. A location whose
 * favorite, expanded or distance value changes is therefore updated in place rather than replaced.
 * The view type constants link each case to its view holder.
 */
package com.meldelia.levelup.ui.screen.map.view

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.screen.mvvm.viewholder.DiffItem

/**
 * An item of the map's list of locations.
 */
sealed class MapListItem : DiffItem {

    override fun hasSameContents(otherItem: DiffItem): Boolean = this == otherItem

    /**
     * Example: two LocationItems for location id 7, one favorite and one not, are the same item
     * but have different contents.
     */
    override fun isSameItem(otherItem: DiffItem): Boolean = when (this) {
        is LocationItem -> otherItem is LocationItem && otherItem.location.id == location.id
        else -> this == otherItem
    }

    override fun getViewType(): Int = when (this) {
        is LocationItem -> VIEW_TYPE_LOCATION
        is SectionItem -> VIEW_TYPE_SECTION
        is PlaceholderItem -> VIEW_TYPE_PLACEHOLDER
    }

    /**
     * A location; [favorite] marks it a favorite, [expanded] lets it be made one, and [distance]
     * is the display text of its distance from the center, if known.
     */
    data class LocationItem(
        @JvmField val location: Location,
        @JvmField val favorite: Boolean,
        @JvmField val expanded: Boolean,
        @JvmField val distance: String?
    ) : MapListItem() {
        /**
         * Example: mask 5 (bits 1 and 4) keeps item's location and expanded and takes the given
         * favorite and distance; when bit 1 is clear, location must be non-null or the !! throws.
         */
        companion object {
            /**
             * Copies [item]; each set bit of [mask], from the lowest, keeps that field of [item]
             * in the order of the constructor, and each clear bit takes the given value.
             */
            @JvmStatic
            fun copy(
                item: LocationItem,
                location: Location?,
                favorite: Boolean,
                expanded: Boolean,
                distance: String?,
                mask: Int
            ): LocationItem = LocationItem(
                if (mask and 1 != 0) item.location else location!!,
                if (mask and 2 != 0) item.favorite else favorite,
                if (mask and 4 != 0) item.expanded else expanded,
                if (mask and 8 != 0) item.distance else distance
            )
        }
    }

    /**
     * A section title: the favorites above the favorite locations, nearby below them.
     */
    data class SectionItem(@JvmField val titleResId: Int) : MapListItem() {
        companion object {
            fun header() = SectionItem(R.string.levelup_locations_map_favorites_header)

            fun footer() = SectionItem(R.string.levelup_locations_map_nearby_header)
        }
    }

    /**
     * The loading row at the end of the list while the next page loads.
     */
    class PlaceholderItem private constructor() : MapListItem() {
        /**
         * With a private constructor, PLACEHOLDER is the only instance, so the identity-based
         * equals of this non-data class still matches it to itself when diffing.
         */
        companion object {
            @JvmField
            val PLACEHOLDER = PlaceholderItem()
        }
    }

    companion object {
        const val VIEW_TYPE_LOCATION = 0
        const val VIEW_TYPE_SECTION = 1
        const val VIEW_TYPE_PLACEHOLDER = 2
    }
}
