package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.CampaignRepresentationLoader

/**
 * Returns a [CampaignRepresentationLoader]
 */
private class LocationFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * The locationId comes from the first LocationIdParameter; with none passed, first throws
     * NoSuchElementException.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = CampaignRepresentationLoader(
            scope.f.a.a(
                org.koin.a.b.g("", LocationRepository2::class, { org.koin.a.c.a() }),
                null
            ),
            (params.a.first { it is LocationIdParameter } as LocationIdParameter).locationId
        )
        return toReturn
    }
}
