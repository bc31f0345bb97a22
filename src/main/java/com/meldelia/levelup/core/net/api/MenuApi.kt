package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.orderahead.Menu
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Menu requests.
 */
interface MenuApi {

    /**
     * The menu at a URL a location gives.
     */
    @GET
    fun linkedMenu(@Url menuUrl: String): Single<Menu>
}
