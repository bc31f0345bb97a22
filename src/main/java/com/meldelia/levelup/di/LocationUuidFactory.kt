/*
 * Builds a NearbyLocationSource from a LocationRepository and a LocationRepository2, both resolved
 * from the Koin instance registry, plus the location id from the invoke ParameterList, passing
 * them to the constructor in that order.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository
import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.NearbyLocationSource

/**
 * Returns a [NearbyLocationSource]
 */
private class LocationUuidFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // Arguments are evaluated left to right, so both registry lookups run before the parameter
        // search. A missing LocationIdParameter therefore throws NoSuchElementException only after
        // both repositories have been resolved.
        val toReturn = NearbyLocationSource(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationRepository::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationRepository2::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            (params.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
        )
        return toReturn
    }
}
