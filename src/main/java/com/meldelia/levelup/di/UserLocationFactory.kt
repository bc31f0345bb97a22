package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.FavoriteLocationsUseCase

/**
 * Returns a [FavoriteLocationsUseCase]
 */
private class UserLocationFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * The user comes from the first UserParameter; when none is passed, first throws
     * NoSuchElementException.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = FavoriteLocationsUseCase(
            scope.f.a.a(
                org.koin.a.b.g("", LocationRepository2::class, { org.koin.a.c.a() }),
                null
            ),
            (params.a.first { it is UserParameter } as UserParameter).user
        )
        return toReturn
    }
}
