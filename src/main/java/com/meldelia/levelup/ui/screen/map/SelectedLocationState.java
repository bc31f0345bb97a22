/*
 * Reducer for a list item click that copies the state with the item's location selected and the
 * search-area flag false; handleViewEvent has already updated the details panel and camera before
 * this runs.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;
import com.meldelia.levelup.ui.screen.map.view.MapListItem;

public final class SelectedLocationState extends ViewStateTransformer {
    @Override
    public final MapViewState transform(MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Mask 29 applies only the second and sixth arguments.
        return MapViewState.copy(viewState, null, this.item.location, false, null, null, false, 29);
    }

    SelectedLocationState(MapListItem.LocationItem item) {
        this.item = item;
    }

    final MapListItem.LocationItem item;
}
