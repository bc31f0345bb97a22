/*
 * Turns a location search result into menu results. A success hands its first location to the use
 * case with the held pickup flag, and any other result becomes an unrecoverable error.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.reactivex.functions.Function
import io.reactivex.Observable

internal class LocationSearchHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean
) : Function<LocationSearchController.Result, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    override fun apply(result: LocationSearchController.Result): Observable<OrderAheadMenuUseCase.MenuResult> {
        return when (result) {
            is LocationSearchController.Result.SuccessResult -> {
                // A success must hold at least one location, because first() throws on an empty
                // list; any later locations are ignored.
                useCase.onLocationResultReceived(
                    location = result.locations.first(),
                    isPickup = isPickup
                )
            }

            else -> {
                Observable.just(
                    MenuResult.UnrecoverableError()
                )
            }
        }
    }
}
