package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Payment requests.
 */
interface PaymentApi {

    /**
     * Payment Methods.
     */
    @GET("v15/payment_method")
    fun paymentMethod(): Observable<AbstractPaymentMethod>

    /**
     * Credit cards.
     */
    @GET("v15/credit_cards")
    fun cards(): Single<Response<List<CreditCard>>>

    /**
     * Delete a card.
     */
    @DELETE("v15/credit_cards/{card_id}")
    fun deleteCard(@Path("card_id") cardId: Long): Single<CreditCard>

    /**
     * Promote a card to active payment status.
     */
    @PUT("v14/credit_cards/{card_id}")
    fun promoteCard(
            @Path("card_id") cardId: Long,
            @Body update: ActivateCardUpdate = ActivateCardUpdate()
    ): Single<CreditCard>
}
