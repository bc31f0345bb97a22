package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadCartController.CartResult
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import io.reactivex.functions.Function

/**
 * Map any result from the Cart Controller to the loading menu result.
 */
internal object ClearSelectionMapper : Function<OrderAheadCartController.CartResult,
        OrderAheadMenuUseCase.MenuResult> {
    /**
     * Every cart result, whatever its content, resets the menu to loading.
     */
    override fun apply(result: CartResult): MenuResult {
        return MenuResult.Loading
    }
}
