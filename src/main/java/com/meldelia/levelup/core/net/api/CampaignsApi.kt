/*
 * Retrofit service for a campaign's progress, with one GET per representation type under
 * v15/campaigns/{campaign_id}. When ApiDataSourceFactory builds it, each method returns a Single
 * that emits the parsed model or fails with an ApiException.
 */
package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Campaign representation requests: a campaign's progress as its representation type names it.
 */
interface CampaignsApi {

    /**
     * The id goes into the path. The reply model is in the campaign package, so its body is taken
     * from under the "campaign" key unless the class carries a marker key.
     */
    @GET("v15/campaigns/{campaign_id}/item_based_loyalty_v1")
    fun itemBasedLoyalty(@Path("campaign_id") campaignId: Long): Single<CampaignRepresentationItemBasedLoyaltyV1>

    @GET("v15/campaigns/{campaign_id}/spend_based_loyalty_v1")
    fun spendBasedLoyalty(@Path("campaign_id") campaignId: Long): Single<CampaignRepresentationSpendBasedLoyaltyV1>

    @GET("v15/campaigns/{campaign_id}/visit_based_loyalty_v1")
    fun visitBasedLoyalty(@Path("campaign_id") campaignId: Long): Single<CampaignRepresentationVisitBasedLoyaltyV1>

    @GET("v15/campaigns/{campaign_id}/spend_based_status_v1")
    fun spendBasedStatus(@Path("campaign_id") campaignId: Long): Single<CampaignRepresentationSpendBasedStatusV1>

    /**
     * Like the other methods, it sends no api_key query, only the access token the data source
     * adds.
     */
    @GET("v15/campaigns/{campaign_id}/visit_based_status_v1")
    fun visitBasedStatus(@Path("campaign_id") campaignId: Long): Single<CampaignRepresentationVisitBasedStatusV1>
}
