package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult.NoNearbyLocations
import io.reactivex.functions.Function

/**
 * Map any result from the Cart Controller to a no nearby locations result, named after the
 * address's nickname or, lacking one, its street address.
 */
internal class NicknameMapper(private val address: UserAddress) : Function<OrderAheadCartController.CartResult,
        OrderAheadMenuUseCase.MenuResult> {

    override fun apply(result: OrderAheadCartController.CartResult): OrderAheadMenuUseCase.MenuResult {
        // The nickname wins whenever it is non-null, even if empty; the street address is used
        // only when the nickname is null.
        val addressName = address.nickname ?: address.streetAddress
        return NoNearbyLocations(addressName)
    }
}
