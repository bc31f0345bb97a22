/*
 * Builds a CurrentLocationUseCase around a LocationRepository resolved from the Koin instance
 * registry of the held ModuleDefinition, and ignores the ParameterList passed to invoke, so every
 * call depends only on what the registry holds.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository
import com.meldelia.levelup.loaders.CurrentLocationUseCase

/**
 * Returns a [CurrentLocationUseCase]
 */
private class FulfillmentFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        val toReturn = CurrentLocationUseCase(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationRepository::class, { org.koin.core.parameter.ParameterList() }),
                null
            )
        )
        return toReturn
    }
}
