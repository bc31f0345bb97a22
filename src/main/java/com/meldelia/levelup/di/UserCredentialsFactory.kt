package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationStore
import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.orderahead.interactor.LocationFetcher

/**
 * Returns a [LocationFetcher]
 */
private class UserCredentialsFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * Both dependencies come from the scope and params is ignored, so any parameters passed in are
     * never read.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = LocationFetcher(
            scope.f.a.a(
                org.koin.a.b.g("", OrderAheadRepository::class, { org.koin.a.c.a() }),
                null
            ),
            scope.f.a.a(
                org.koin.a.b.g("", LocationStore::class, { org.koin.a.c.a() }),
                null
            )
        )
        return toReturn
    }
}
