package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.loaders.LocationState
import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Map the current location state to a location search request on the use case, searching nearby
 * the known location when there is one.
 */
internal class ResultActionMapper(private val useCase: OrderAheadMenuUseCase
) : Function<LocationState, Observable<LocationSearchController.Result>> {

    /**
     * The when covers the location states; a new state reaches the final throw.
     */
    override fun apply(locationState: LocationState): Observable<LocationSearchController.Result> {
        return when (locationState) {
            is LocationState.LoadingState ->
                useCase.getLocationSearchResult(LocationSearchController.Action.ActionFactory.nearbyUnspecified())

            is LocationState.LocationSuccessState ->
                useCase.getLocationSearchResult(LocationSearchController.Action.ActionFactory.nearby(
                        locationState.location))
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
