package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository
import com.meldelia.levelup.loaders.CurrentLocationUseCase

/**
 * Returns a [CurrentLocationUseCase]
 */
private class FulfillmentFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * This needs no parameters; only LocationRepository is resolved from the scope for the result.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = CurrentLocationUseCase(
            scope.f.a.a(
                org.koin.a.b.g("", LocationRepository::class, { org.koin.a.c.a() }),
                null
            )
        )
        return toReturn
    }
}
