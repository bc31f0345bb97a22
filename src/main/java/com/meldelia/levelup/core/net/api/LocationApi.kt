package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.Location
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Location requests. Lists come a page at a time, nearest first when a point is given; the Link
 * header names the next page.
 */
interface LocationApi {

    /**
     * One location.
     */
    @GET("v15/locations/{location_id}")
    fun locationDetails(@Path("location_id") locationId: Long): Single<Location>

    /**
     * The locations of an app's brand.
     */
    @GET("v15/apps/{app_id}/locations")
    fun appLocations(
            @Path("app_id") appId: Long,
            @Query("lat") latitude: Double?,
            @Query("lng") longitude: Double?,
            @Query("fulfillment_types") fulfillmentType: String?,
            @Query("only_open") onlyOpen: Boolean?
    ): Single<Response<List<Location>>>

    /**
     * The locations of a merchant.
     */
    @GET("v15/merchants/{merchant_id}/locations")
    fun merchantLocations(
            @Path("merchant_id") merchantId: Long,
            @Query("lat") latitude: Double?,
            @Query("lng") longitude: Double?,
            @Query("fulfillment_types") fulfillmentType: String?
    ): Single<Response<List<Location>>>

    /**
     * A page of locations from a Link header.
     */
    @GET
    fun linkedLocations(@Url url: String): Single<Response<List<Location>>>
}
