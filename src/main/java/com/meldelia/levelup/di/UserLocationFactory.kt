/*
 * Builds a FavoriteLocationsUseCase from a LocationRepository2 resolved from the Koin instance
 * registry and the user carried by a UserParameter in the invoke ParameterList.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.FavoriteLocationsUseCase

/**
 * Returns a [FavoriteLocationsUseCase]
 */
private class UserLocationFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // The UserParameter is found by type with first, so it must be present or
        // NoSuchElementException is thrown, and the earliest one wins if several are given.
        val toReturn = FavoriteLocationsUseCase(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationRepository2::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            (params.values.first { it is UserParameter } as UserParameter).user
        )
        return toReturn
    }
}
