package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.loaders.LocationState
import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import io.reactivex.functions.Function

/**
 * Map the current location state to a location search request on the use case, searching nearby
 * the known location when there is one.
 */
internal class ResultActionMapper(private val useCase: OrderAheadMenuUseCase
) : Function<LocationState, Any> {

    /**
     * The when is exhaustive over the location states, so adding a state must add a branch here.
     */
    override fun apply(locationState: LocationState): Any {
        return when (locationState) {
            is LocationState.LoadingState ->
                useCase.getLocationSearchResult(LocationSearchController.Action.nearbyUnspecified())

            is LocationState.LocationSuccessState ->
                useCase.getLocationSearchResult(LocationSearchController.Action.nearby(
                        locationState.location))
        }
    }
}
