package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.orderahead.interactor.OrderDetailFetcher

/**
 * Returns a [OrderDetailFetcher]
 */
private class UuidFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * The OrderAheadRepository is resolved from the scope, while the uuid comes from the first
     * UuidParameter passed in; if none was passed, first throws NoSuchElementException.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = OrderDetailFetcher(
            scope.f.a.a(
                org.koin.a.b.g("", OrderAheadRepository::class, { org.koin.a.c.a() }),
                null
            ),
            (params.a.first { it is UuidParameter } as UuidParameter).uuid
        )
        return toReturn
    }
}
