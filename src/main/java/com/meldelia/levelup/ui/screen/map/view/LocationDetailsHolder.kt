/*
 * Fills a details panel inside the given container from a shown details state, and turns taps on
 * its buttons into map actions passed to the callback. Views are looked up by id in the container
 * on every bind. Each listener captures the location and flags of that bind, so a tap reports the
 * state that was last bound.
 */
package com.meldelia.levelup.ui.screen.map.view

import android.view.View
import android.widget.TextView
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.screen.map.MapAction
import com.meldelia.levelup.ui.screen.map.MapDetailsState

/**
 * The details of a location shown in place of the list: hours, distance and phone, with call,
 * directions, favorite and order buttons that [click] sends on.
 */
class LocationDetailsHolder(private val container: View, private val click: (MapAction) -> Unit) {

    /**
     * Shows [state]'s location.
     */
    fun bind(state: MapDetailsState.Shown) {
        val location = state.location
        text(R.id.levelup_map_details_name, location.name)
        text(R.id.levelup_map_details_address, location.streetAddress)
        text(R.id.levelup_map_details_hours, location.hours)
        text(R.id.levelup_map_details_distance, state.distance)
        text(R.id.levelup_map_details_phone, location.phone)
        container.findViewById<View>(R.id.levelup_map_details_call)
                .setOnClickListener { click(MapAction.CallClicked(location)) }
        container.findViewById<View>(R.id.levelup_map_details_directions)
                .setOnClickListener { click(MapAction.DirectionsClicked(location)) }
        val favorite = container.findViewById<TextView>(R.id.levelup_map_details_favorite)
        // The label follows isFavorite: true shows the remove text and false shows the add text.
        favorite.setText(if (state.isFavorite) R.string.levelup_map_details_favorite_remove
                else R.string.levelup_map_details_favorite_add)
        favorite.setOnClickListener {
            // Sends the favorite flag as it was at bind time together with canAddFavorite, so the
            // receiver chooses between adding and removing; the label only changes when bind runs
            // again.
            click(MapAction.FavoriteClicked(location.id, state.isFavorite, state.canAddFavorite))
        }
        container.findViewById<View>(R.id.levelup_map_details_select)
                .setOnClickListener { click(MapAction.LocationSelected(location)) }
    }

    /**
     * A null text clears the view's text.
     */
    private fun text(id: Int, text: CharSequence?) {
        container.findViewById<TextView>(id).text = text
    }
}
