/*
 * Builds a CampaignRepresentationLoader from a LocationRepository2 resolved through the Koin
 * instance registry and the location id carried by the first LocationIdParameter in the invoke
 * ParameterList.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.CampaignRepresentationLoader

/**
 * Returns a [CampaignRepresentationLoader]
 */
private class LocationFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // If the list has no LocationIdParameter, first throws NoSuchElementException after the
        // repository lookup and before the loader is constructed.
        val toReturn = CampaignRepresentationLoader(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationRepository2::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            (params.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
        )
        return toReturn
    }
}
