/*
 * Turns a permission flag into the menu results of a fulfillment change. When the change is
 * allowed, it asks the use case whether the menu can be processed for the held pickup flag. It
 * then either changes the conveyance or reports an items-in-cart error.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConfig
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.reactivex.functions.Function
import io.reactivex.Observable

class ConveyanceChangeHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val isPickup: Boolean,
    private val type: OrderConveyance.FulfillmentType,
    private val menuConfig: MenuConfig
) : Function<Boolean, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    /**
     * When not allowed, returns the empty value from Observable.empty() and emits no result at all.
     */
    override fun apply(allowed: Boolean): Observable<OrderAheadMenuUseCase.MenuResult> {
        return if (allowed) {
            useCase.checkCanProcessMenu(isPickup).flatMap { canChange: Boolean ->
                if (canChange) {
                    // If the conveyance change completes without emitting, a single Idle result is
                    // emitted in its place.
                    useCase.changeConveyance(
                        type, shouldShowGridMenu = menuConfig.useGridLayout
                    ).defaultIfEmpty(MenuResult.Idle)
                } else {
                    // The error carries the follow-up action: Dismiss when the requested type is
                    // DELIVERY, and Cancel for any other type.
                    Observable.just(
                        MenuResult.ItemsInCartError(
                            menuAction = if (type == OrderConveyance.FulfillmentType.DELIVERY) MenuAction.Dismiss.INSTANCE else MenuAction.Cancel.INSTANCE
                        )
                    )
                }
            }
        } else Observable.empty()
    }
}
