/*
 * Toggles the favorite status of the location with the given id and rebuilds the map list around
 * it. transform keeps only the location items and splits them by their favorite flag. It then
 * moves the selected item to the other group and re-sorts that group by distance from a center
 * point. The result puts favorites between a header and a footer section item, followed by the
 * rest, so placeholders and old section items do not survive. A location id that is absent from
 * the list ends the call with an Error.
 */
package com.meldelia.levelup.ui.screen.map.reducers;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.MapResources;
import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapListItem;
import com.meldelia.levelup.ui.screen.map.view.MapListItem.LocationItem;
import com.meldelia.levelup.ui.screen.map.view.MapListItem.SectionItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SelectedLocationTransformer extends ViewStateTransformer {

    /**
     * Passed as !collapsed when the items are copied at the start of transform.
     */
    private final boolean collapsed;

    private final long locationId;

    private final MapResources mapResources;

    // Center used for sorting by distance; when null it is taken from the first location item.
    private final Pair<Double, Double> cachedCenter;

    // The last parameter is not used.
    public SelectedLocationTransformer(long locationId, boolean collapsed, MapResources mapResources, byte marker) {
        // Delegates to the private constructor, which leaves cachedCenter null.
        this(locationId, collapsed, mapResources);
    }

    private SelectedLocationTransformer(long locationId, boolean collapsed, MapResources mapResources) {
        super();
        this.locationId = locationId;
        this.collapsed = collapsed;
        this.mapResources = mapResources;
        this.cachedCenter = null;
    }

    @Override
    public final MapViewState transform(MapViewState viewState) {
        // Only LocationItem instances pass, so section headers, footers and placeholders are
        // dropped here and rebuilt below.
        List<LocationItem> locationItems = CollectionsKt.filterIsInstance(viewState.items, LocationItem.class);
        List<LocationItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(locationItems, 10));
        for (LocationItem item : locationItems) {
            items.add(LocationItem.copy(item, null, false, !this.collapsed, null, 11));
        }

        LocationItem selectedItem = this.findSelectedItem(items);
        boolean makeFavorite;
        // The selected item's current flag decides the direction: an item that is not a favorite
        // joins favorites, and a favorite leaves them.
        if (!selectedItem.favorite) {
            makeFavorite = true;
        } else {
            makeFavorite = false;
        }

        Pair<List<LocationItem>, List<LocationItem>> partition = partitionByFavorite(items);
        List<LocationItem> favorites = partition.getFirst();
        List<LocationItem> others = partition.getSecond();
        Pair<Double, Double> center = this.cachedCenter;
        // The two lists are never both empty here, because findSelectedItem already found an item,
        // so first never runs on an empty list.
        if (center == null) {
            if (!others.isEmpty()) {
                Location location = CollectionsKt.first(others).location;
                center = new Pair<>(location.getLatitude(), location.getLongitude());
            } else {
                Location location = CollectionsKt.first(favorites).location;
                center = new Pair<>(location.getLatitude(), location.getLongitude());
            }
        }

        if (makeFavorite) {
            // A copy of the selected item goes into favorites, while others.remove below takes out
            // the original selectedItem.
            favorites.add(LocationItem.copy(selectedItem, null, true, false, null, 13));
            // Only the group that gained the item is sorted, ascending by distance from center;
            // the other group keeps its order. Example: distances of 300 and 100 put the 100 item
            // first.
            if (favorites.size() > 1) {
                final Pair<Double, Double> sortCenter = center;
                CollectionsKt.sortWith(favorites, new Comparator<LocationItem>() {
                    @Override
                    public final int compare(LocationItem first, LocationItem second) {
                        // Distances are recomputed on every comparison rather than cached.
                        Float firstDistance = Float.valueOf(computeDistance(SelectedLocationTransformer.this, sortCenter, first.location));
                        return ComparisonsKt.compareValues(firstDistance, Float.valueOf(computeDistance(SelectedLocationTransformer.this, sortCenter, second.location)));
                    }
                });
            }

            others.remove(selectedItem);
        } else {
            // The original is removed from favorites first; its copy then joins others and is
            // sorted in by distance.
            favorites.remove(selectedItem);
            others.add(LocationItem.copy(selectedItem, null, false, false, null, 13));
            if (others.size() > 1) {
                final Pair<Double, Double> sortCenter = center;
                CollectionsKt.sortWith(others, new Comparator<LocationItem>() {
                    @Override
                    public final int compare(LocationItem first, LocationItem second) {
                        Float firstDistance = Float.valueOf(computeDistance(SelectedLocationTransformer.this, sortCenter, first.location));
                        return ComparisonsKt.compareValues(firstDistance, Float.valueOf(computeDistance(SelectedLocationTransformer.this, sortCenter, second.location)));
                    }
                });
            }
        }

        List<MapListItem> result = new ArrayList<>();
        // Same layout as LocationListTransformer: a header, the favorites and a footer, only when
        // favorites exist, then the remaining items.
        if (!favorites.isEmpty()) {
            result.add(SectionItem.Companion.header());
            result.addAll(favorites);
            result.add(SectionItem.Companion.footer());
        }

        result.addAll(others);
        return MapViewState.copy(viewState, result, null, false, null, null, false, 62);
    }

    /**
     * Returns the first item whose location id equals locationId. If there is none it throws
     * Error, not an exception, so ordinary catch (Exception) blocks do not catch it.
     */
    private final LocationItem findSelectedItem(List<LocationItem> items) {
        LocationItem selectedItem = null;
        for (LocationItem item : items) {
            if (item.location.getId() == this.locationId) {
                selectedItem = item;
                break;
            }
        }

        if (selectedItem == null) {
            throw new Error("Unable to find location with id " + this.locationId + " in items list");
        } else {
            return selectedItem;
        }
    }

    /**
     * Static, with an explicit transformer argument, so the anonymous comparators can reach
     * mapResources; center must hold numbers in latitude, longitude order.
     */
    public static final float computeDistance(SelectedLocationTransformer transformer, Pair center, Location location) {
        return transformer.mapResources.distanceBetween(((Number) center.getFirst()).doubleValue(), ((Number) center.getSecond()).doubleValue(), location.getLatitude(), location.getLongitude());
    }

    /**
     * Keeps each item's relative order within its group; the returned lists are new and mutable,
     * which the add, remove and sort calls above rely on.
     */
    private static Pair<List<LocationItem>, List<LocationItem>> partitionByFavorite(List<LocationItem> items) {
        List<LocationItem> favorites = new ArrayList<>();
        List<LocationItem> others = new ArrayList<>();

        for (LocationItem item : items) {
            if (item.favorite) {
                favorites.add(item);
            } else {
                others.add(item);
            }
        }

        return new Pair<>(favorites, others);
    }
}
