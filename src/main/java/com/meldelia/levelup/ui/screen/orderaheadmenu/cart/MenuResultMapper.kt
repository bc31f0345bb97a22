/*
 * Turns the combined retrieval data into a stream of menu results, checking failure cases in a
 * fixed order before any cart work starts. It checks for a failed location lookup, then for
 * delivery with no user addresses or no nearby locations, then for an empty action list. Only when
 * every check passes are the built cart actions dispatched in sequence. Each dispatch output is
 * then mapped into a menu-page fetch.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.flextext.FlexText
import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Given the inputs necessary for menu retrieval, fetch pages for the location.
 *
 * If there is not a nearby location, etc. return results based on that.
 */
class MenuResultMapper(
    private val useCase: OrderAheadMenuUseCase
) : Function<OrderAheadMenuUseCase.MenuRetrievalData, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    override fun apply(retrievalData: OrderAheadMenuUseCase.MenuRetrievalData): Observable<OrderAheadMenuUseCase.MenuResult> {
        val locationResult = retrievalData.locationResult
        // The location check runs first, so a failed lookup gives an error even when the address
        // result would otherwise lead to Loading or NoNearbyLocations.
        if (locationResult !is OrderAheadMenuUseCase.LocationResult.Success) {
            val message = FlexText.ofResource(
                R.string.levelup_locations_map_locations_request_failed
            )
            return Observable.just( OrderAheadMenuUseCase.MenuResult.UnrecoverableError(message) )
        }

        //If the fulfillment type is delivery and there are no user addresses, stay in a loading
        //state.
        if (retrievalData.fulfillmentResult == OrderConveyance.FulfillmentType.DELIVERY &&
            retrievalData.addressResult is NearestLocationFinder.NearbyResult.NoUserAddresses) {
            return Observable.just( OrderAheadMenuUseCase.MenuResult.Loading )
        }

        if (retrievalData.fulfillmentResult == OrderConveyance.FulfillmentType.DELIVERY &&
            retrievalData.addressResult is NearestLocationFinder.NearbyResult.NoNearbyLocations) {
            val nickname = OrderAheadMenuUseCase.getAddressName(retrievalData.addressResult.address)
            return Observable.just(OrderAheadMenuUseCase.MenuResult.NoNearbyLocations(nickname))
        }

        val menuActions = OrderAheadMenuUseCase.buildMenuActions(retrievalData)

        if (menuActions.isEmpty()) {
            return Observable.just( OrderAheadMenuUseCase.MenuResult.missingMenu(locationResult.location) )
        }

        // A non-empty action list must include an UpdateCartConfiguration with a non-null menuUrl;
        // otherwise the cast or the !! throws.
        val menuUrl = (menuActions.firstOrNull {
            it is OrderAheadCartController.CartAction.UpdateCartConfiguration
        } as OrderAheadCartController.CartAction.UpdateCartConfiguration).menuUrl!!

        val singles = menuActions.map { useCase.cartUseCase.dispatch(it) }

        // concat subscribes to the dispatches one after another, but flatMap merges the resulting
        // page fetches, so their results may interleave.
        return Observable.concat( singles ).flatMap {
            // isPickup is true only for PICKUP, and the grid setting, menu URL and location stay
            // the same for every dispatch output.
            useCase.fetchMenuPages(
                action = LocationSelectionMapper(useCase.menuConfig.useGridLayout, menuUrl,
                        locationResult.location).apply(it),
                isPickup = retrievalData.fulfillmentResult == OrderConveyance.FulfillmentType.PICKUP
            )
        }
    }
}
