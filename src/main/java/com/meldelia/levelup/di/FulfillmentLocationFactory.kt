/*
 * Builds a NearbyLocationsUseCase from four arguments gathered in order. These are a
 * LocationRepository2 from the Koin instance registry, a fulfillment type and a geo location taken
 * from the call's ParameterList, and the appId property read from the Koin context. The caller
 * must supply both a FulfillmentTypeParameter and a GeoLocationParameter.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.NearbyLocationsUseCase

/**
 * Returns a [NearbyLocationsUseCase]
 */
private class FulfillmentLocationFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // Each parameter is picked by type with first, so its position in the list does not
        // matter. If a type appears twice the earliest entry wins, and if one is missing first
        // throws NoSuchElementException.
        val toReturn = NearbyLocationsUseCase(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationRepository2::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            (params.values.first { it is FulfillmentTypeParameter } as FulfillmentTypeParameter).fulfillmentType,
            (params.values.first { it is GeoLocationParameter } as GeoLocationParameter).geoLocation,
            // Reads the "appId" property as a Long
            "appId".run {
                val result: Long? =
                    scope.koinContext.propertyResolver.properties[this].run {
                        when {
                            this is String && Long::class.java.simpleName != String::class.java.simpleName ->
                                when (Long::class.java.simpleName) {
                                    "Integer" -> this.toIntOrNull()
                                    "Float" -> this.toFloatOrNull()
                                    else -> this
                                } as Long?
                            else -> this as? Long
                        }
                    }
                // A missing appId, or one that is neither a String nor a Long, throws
                // MissingPropertyException here, after both parameters have already been read.
                result ?: throw org.koin.error.MissingPropertyException(
                    "Can't find property '$this'"
                )
            }
        )
        return toReturn
    }
}
