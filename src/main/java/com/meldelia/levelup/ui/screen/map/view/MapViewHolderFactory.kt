/*
 * Builds the list's view holders from the view type of a MapListItem and binds each item to its
 * layout. Location rows report taps through the shared event sender. The factory maps types to
 * holders and each holder casts the item it receives, so an item's getViewType and the holder
 * chosen here must agree.
 */
package com.meldelia.levelup.ui.screen.map.view

import android.view.ViewGroup
import android.widget.TextView
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.screen.map.MapAction
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ViewHolderFactory

/**
 * Creates the rows of the map's list of locations, by [MapListItem.getViewType].
 */
class MapViewHolderFactory(eventSender: (MapAction) -> Unit)
    : ViewHolderFactory<MapListItem, MapAction>(eventSender) {

    override fun createViewHolder(viewGroup: ViewGroup, viewType: Int)
            : ItemViewHolder<MapListItem, MapAction> = when (viewType) {
        // Any type other than location or section falls through to the loading row, so an unknown
        // type still gets a holder.
        MapListItem.VIEW_TYPE_LOCATION -> LocationViewHolder(viewGroup, eventSender)
        MapListItem.VIEW_TYPE_SECTION -> SectionViewHolder(viewGroup, eventSender)
        else -> PlaceholderViewHolder(viewGroup, eventSender)
    }
}

/**
 * A location: its name, address and distance; a tap shows its details.
 */
private class LocationViewHolder(viewGroup: ViewGroup, eventSender: (MapAction) -> Unit)
    : ItemViewHolder<MapListItem, MapAction>(viewGroup, R.layout.levelup_map_location_item,
        eventSender) {

    override fun bind(item: MapListItem) {
        // The cast throws if a non-location item reaches this holder, which would mean getViewType
        // and the factory disagree.
        val locationItem = item as MapListItem.LocationItem
        val location = locationItem.location
        (itemView.findViewById(R.id.levelup_map_item_name) as TextView).text = location.name
        (itemView.findViewById(R.id.levelup_map_item_address) as TextView).text =
                location.streetAddress
        (itemView.findViewById(R.id.levelup_map_item_distance) as TextView).text =
                locationItem.distance
        // The listener is set again on every bind, so a recycled row sends the item it now shows
        // rather than the one it was created for.
        itemView.setOnClickListener { sendEvent(MapAction.ListItemClicked(locationItem)) }
    }
}

/**
 * A section title.
 */
private class SectionViewHolder(viewGroup: ViewGroup, eventSender: (MapAction) -> Unit)
    : ItemViewHolder<MapListItem, MapAction>(viewGroup, R.layout.levelup_map_section_item,
        eventSender) {

    override fun bind(item: MapListItem) {
        (itemView as TextView).setText((item as MapListItem.SectionItem).titleResId)
    }
}

/**
 * The loading row while the next page loads.
 */
private class PlaceholderViewHolder(viewGroup: ViewGroup, eventSender: (MapAction) -> Unit)
    : ItemViewHolder<MapListItem, MapAction>(viewGroup, R.layout.levelup_map_placeholder_item,
        eventSender) {

    override fun bind(item: MapListItem) = Unit
}
