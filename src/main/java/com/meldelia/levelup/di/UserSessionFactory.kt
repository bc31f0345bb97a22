package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.orderahead.interactor.CartItemsFetcher

/**
 * Returns a [CartItemsFetcher]
 */
private class UserSessionFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * This needs no parameters; only OrderAheadRepository is resolved from the scope for the
     * result.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = CartItemsFetcher(
            scope.f.a.a(
                org.koin.a.b.g("", OrderAheadRepository::class, { org.koin.a.c.a() }),
                null
            )
        )
        return toReturn
    }
}
