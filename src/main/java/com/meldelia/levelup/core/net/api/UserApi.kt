/*
 * Reads and replaces the current user at one path, v15/user, which has no id in it.
 */
package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.User
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Requests about the user of the access token.
 */
interface UserApi {

    @GET("v15/user")
    fun user(): Single<User>

    /**
     * Sends the whole User and yields the user the server returns.
     */
    @PUT("v15/user")
    fun update(@Body user: User): Single<User>
}
