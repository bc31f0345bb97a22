/*
 * Builds a CampaignMetadataLoader from two inputs: a LocationRepository2 taken from the Koin
 * instance registry and the location id of a LocationIdParameter passed to invoke.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.CampaignMetadataLoader

/**
 * Returns a [CampaignMetadataLoader]
 */
private class LocationIdFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // The LocationIdParameter is matched by type, so it may sit anywhere in the list. If it is
        // absent, first throws NoSuchElementException, and with duplicates the earliest wins.
        val toReturn = CampaignMetadataLoader(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationRepository2::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            (params.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
        )
        return toReturn
    }
}
