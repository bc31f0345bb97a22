/*
 * Builds the map list from scratch out of the favorite and nearby locations it was given, ignoring
 * the items already in the incoming state. Favorites come first, wrapped in a header and a footer
 * section item, followed by the nearby locations that are not favorites; both groups keep their
 * input order. Each entry is made by createItem, which also formats its distance from center when
 * a center is given.
 */
package com.meldelia.levelup.ui.screen.map.reducers;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.MapResources;
import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapListItem;
import com.meldelia.levelup.ui.screen.map.view.MapListItem.LocationItem;
import com.meldelia.levelup.ui.screen.map.view.MapListItem.SectionItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LocationListTransformer extends ViewStateTransformer {

    private final List<Location> favoriteLocations;

    private final List<Location> nearbyLocations;

    private final boolean expanded;

    private final MapResources mapResources;

    private final Pair<Double, Double> center;

    @Override
    public final MapViewState transform(MapViewState viewState) {
        List<MapListItem> items = new ArrayList<>();
        List<Location> nonFavorites = new ArrayList<>();

        // Drops any nearby location whose id matches a favorite, so each location appears once.
        // Example: nearby [A, B, C] with favorites [B] gives header, B, footer, A, C.
        for (Location location : this.nearbyLocations) {
            List<Long> favoriteIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.favoriteLocations, 10));
            for (Location favorite : this.favoriteLocations) {
                favoriteIds.add(favorite.getId());
            }

            boolean notFavorite = !favoriteIds.contains(location.getId());
            if (notFavorite) {
                nonFavorites.add(location);
            }
        }

        // With no favorites, no header or footer is added, and the list holds only nearby items,
        // or nothing when both lists are empty.
        if (!this.favoriteLocations.isEmpty()) {
            items.add(SectionItem.Companion.header());
            Collection<LocationItem> favoriteItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.favoriteLocations, 10));
            for (Location favorite : this.favoriteLocations) {
                LocationItem item = createItem(favorite, this.expanded, this.center, this.mapResources, true);
                favoriteItems.add(item);
            }

            items.addAll(favoriteItems);
            items.add(SectionItem.Companion.footer());
        }

        Collection<LocationItem> nearbyItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonFavorites, 10));
        for (Location location : nonFavorites) {
            LocationItem item = createItem(location, this.expanded, this.center, this.mapResources, false);
            nearbyItems.add(item);
        }

        items.addAll(nearbyItems);
        // Unlike the other transformers, this passes this.center into the copied state rather than
        // null.
        return MapViewState.copy(viewState, items, null, false, this.center, null, false, 54);
    }

    /**
     * Nearby locations come before favorites in the argument order. A null center yields items
     * with a null distance string.
     */
    public LocationListTransformer(List<Location> nearbyLocations, List<Location> favoriteLocations, boolean expanded, MapResources mapResources, Pair<Double, Double> center) {
        super();
        this.nearbyLocations = nearbyLocations;
        this.favoriteLocations = favoriteLocations;
        this.expanded = expanded;
        this.mapResources = mapResources;
        this.center = center;
    }
}
