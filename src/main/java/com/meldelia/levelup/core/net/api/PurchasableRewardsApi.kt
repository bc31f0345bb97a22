package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.PurchasableReward
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Purchasable reward requests.
 */
interface PurchasableRewardsApi {

    /**
     * The rewards a merchant sells.
     */
    @GET("v15/merchants/{merchant_id}/purchasable_rewards")
    fun allRewards(@Path("merchant_id") merchantId: Long): Single<List<PurchasableReward>>
}
