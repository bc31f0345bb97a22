/*
 * Receives the isEmpty result of the my-location stream; true means the first location state was
 * not a success and shows the user-location error toast, while false does nothing.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.ResourceIds;

final class LocationErrorToast<T> implements rx.functions.Action1 {
    final MapViewModel viewModel;

    @Override
    public final void call(Object it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        if ((Boolean) it) {
            MapViewModel.getToastTextPublisher(this.viewModel)
                    .onNext(ResourceIds.StringIds.levelup_map_toast_user_location_error);
        }

    }

    LocationErrorToast(MapViewModel model) {
        this.viewModel = model;
    }
}
