/*
 * Turns a permission flag into menu results for rebuilding a suggested order. When allowed, the
 * use case recreates the order. Otherwise an items-in-cart error carries a RecreateOrder action
 * for the same order.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.reactivex.functions.Function
import io.reactivex.Observable

class RecreateOrderHandler(
    private val useCase: OrderAheadMenuUseCase,
    private val suggestedOrder: SuggestedOrder
) : Function<Boolean, Observable<OrderAheadMenuUseCase.MenuResult>>
{
    override fun apply(allowed: Boolean): Observable<OrderAheadMenuUseCase.MenuResult> {
        return when {
            // If the recreation completes without emitting, a single Idle result is emitted
            // instead.
            allowed -> useCase.recreateOrder(suggestedOrder)
                    .defaultIfEmpty(MenuResult.Idle)
            else -> Observable.just(
                MenuResult.ItemsInCartError(
                    MenuAction.RecreateOrder(suggestedOrder)
                )
            )
        }
    }
}
