/*
 * Search side effect: when a successful search has results, frames the camera on the first result,
 * with bounds computed by updateCameraBounds over all results.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;

import java.util.Collection;
import java.util.List;

final class NearbyLocationsHandler<T> implements rx.functions.Action1 {
    final MapViewModel viewModel;

    @Override
    public final void call(Object it) {
        List<Location> locations = ((LocationSearchController.Result.SuccessResult) it).locations;
        // An empty result leaves the camera where it is, and the check also keeps first from
        // throwing on an empty list.
        if (!((Collection) locations).isEmpty()) {
            MapViewModel.updateCameraBounds(viewModel, kotlin.collections.CollectionsKt.first(locations), locations);
        }
    }

    NearbyLocationsHandler(MapViewModel model) {
        viewModel = model;
    }
}
