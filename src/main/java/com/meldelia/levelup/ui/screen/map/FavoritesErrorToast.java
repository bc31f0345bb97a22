/*
 * Error hook on the favorites stream in getNearbyLocations that shows the favorite-locations error
 * toast; as a doOnError action it does not stop the error from reaching zip.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.ui.ResourceIds;

final class FavoritesErrorToast<T> implements rx.functions.Action1 {

    @Override
    public final void call(Object it) {
        MapViewModel.getToastTextPublisher(this.viewModel)
                .onNext(ResourceIds.StringIds.levelup_map_toast_favorite_locations_error);
    }

    FavoritesErrorToast(MapViewModel model) {
        this.viewModel = model;
    }

    final MapViewModel viewModel;
}
