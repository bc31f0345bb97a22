package com.meldelia.levelup.ui.screen.map.reducers;

import kotlin.Pair;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.MapResources;
import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapListItem.LocationItem;

/**
 * Transformer for the map view state.
 */
public class ViewStateTransformer {

    /**
     * Optionally compute distance from the center location and add as a given item. If the center is
     * not defined the distance is set to {@code null}
     *
     * @param center location of the center of the map. If not defined the returned item will have a
     * {@code null} distanceFromCenter property
     * @return a {@link LocationItem} containing the given properties and a display ready computed
     * distance string.
     */
    protected static LocationItem createItem(Location location, boolean expanded, Pair<Double, Double> center, MapResources mapResources, boolean favorite) {
        // The distance stays null when there is no center, so items can be built before the map
        // position is known.
        String distanceString = null;
        if (center != null) {
            float distance = mapResources.distanceBetween(center.getFirst().doubleValue(), center.getSecond().doubleValue(), location.getLatitude(), location.getLongitude());
            // The raw distance from mapResources is turned into display text by its formatter;
            // this text is all the item stores.
            distanceString = mapResources.distanceFormatter.format(distance);
        }
        return new LocationItem(location, favorite, expanded, distanceString);
    }

    /**
     * The base transform is the identity; subclasses override it.
     */
    public MapViewState transform(MapViewState viewState) {
        return viewState;
    }
}
