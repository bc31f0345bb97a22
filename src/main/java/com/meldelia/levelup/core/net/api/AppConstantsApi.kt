package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.AppConstants
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * App constants requests.
 */
interface AppConstantsApi {

    /**
     * The constants of an app.
     */
    @GET("v15/apps/{app_id}/app_constants")
    fun appConstants(@Path("app_id") appId: Long, @Query("api_key") apiKey: String): Single<AppConstants>
}
