package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Suggested order requests.
 */
interface SuggestedOrderApi {

    /**
     * The user's suggested orders of a type at a location.
     */
    @GET("v15/order_ahead/orders/suggested")
    fun suggestedOrders(
            @Query("location_id") locationId: Long,
            @Query("type") type: SuggestedOrder.Type
    ): Single<List<SuggestedOrder>>
}
