/*
 * Creates, changes and removes the user's saved addresses. All three share the v15/user_addresses
 * path, with the address id appended for update and delete.
 */
package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.UserAddress
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The user's addresses.
 */
interface UserAddressApi {

    /**
     * Takes a UserAddressPostBody rather than a UserAddress, and the reply is the created address.
     */
    @POST("v15/user_addresses")
    fun create(@Body address: UserAddressPostBody): Single<UserAddress>

    @PUT("v15/user_addresses/{user_address_id}")
    fun update(@Path("user_address_id") addressId: Long, @Body address: UserAddress): Single<UserAddress>

    /**
     * No reply body is read; success only completes.
     */
    @DELETE("v15/user_addresses/{user_address_id}")
    fun delete(@Path("user_address_id") addressId: Long): Completable
}
