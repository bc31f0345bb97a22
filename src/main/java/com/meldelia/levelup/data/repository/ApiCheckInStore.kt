/*
 * Wraps the payment API built from an ApiDataSource and exposes card calls as RxJava 1 observables
 * through RxInterop. The secondary constructor builds a default data source from an ApiClient with
 * a DefaultJsonConverter.
 */
package com.meldelia.levelup.data.repository

import android.content.Context
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.net.ApiClient
import com.meldelia.levelup.core.net.DefaultJsonConverter
import com.meldelia.levelup.core.net.api.ApiDataSource
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory
import com.meldelia.levelup.core.net.api.LevelUpApis
import com.meldelia.levelup.core.net.api.PaymentApi
import com.meldelia.levelup.i.RxInterop

/**
* Stores/retrieves payment card data from a remote API.
*
*/
open class ApiCheckInStore (context: Context, dataSource: ApiDataSource) {

    /**
     * Initial constructor.
     *
     * @param context any Android context
     */
    constructor(context: Context) : this(context, ApiDataSourceFactory.dataSource(context, ApiClient(context, DefaultJsonConverter())))

    /**
     * Only the application context is kept, so passing an activity here does not tie the store to
     * that activity.
     */
    val context: Context = context.applicationContext

    val api: PaymentApi = LevelUpApis.payments(dataSource)

    fun promoteCard(card: CreditCard): rx.Observable<CreditCard> {
        return RxInterop.toV1Observable(api.promoteCard(card.id))
    }

    /**
     * The Response wrapper is returned so callers can check the HTTP status as well as the card
     * list.
     */
    fun fetchCards(): rx.Observable<retrofit2.Response<List<CreditCard>>> {
        return RxInterop.toV1Observable(api.cards())
    }

}
