package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository
import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.NearbyLocationSource

/**
 * Returns a [NearbyLocationSource]
 */
private class LocationUuidFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * Both repositories are resolved from the scope, and the locationId comes from the first
     * LocationIdParameter; a call without one throws NoSuchElementException.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = NearbyLocationSource(
            scope.f.a.a(
                org.koin.a.b.g("", LocationRepository::class, { org.koin.a.c.a() }),
                null
            ),
            scope.f.a.a(
                org.koin.a.b.g("", LocationRepository2::class, { org.koin.a.c.a() }),
                null
            ),
            (params.a.first { it is LocationIdParameter } as LocationIdParameter).locationId
        )
        return toReturn
    }
}
