/*
 * Builds a LocationSearchLoader from a LocationRepository2 resolved from the Koin instance
 * registry, the appId property read from the Koin context, and the query from the invoke
 * ParameterList, passed in that order. Because arguments are evaluated left to right, a missing
 * appId throws MissingPropertyException before the QueryParameter is ever looked up.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.LocationSearchLoader

/**
 * Returns a [LocationSearchLoader]
 */
private class QueryFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // A missing QueryParameter makes first throw NoSuchElementException, and when several are
        // present the earliest one supplies the query.
        val toReturn = LocationSearchLoader(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationRepository2::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            // Reads the "appId" property as a Long
            "appId".run {
                val result: Long? =
                    scope.koinContext.propertyResolver.properties[this].run {
                        // A stored Long passes the safe cast, while any other non-String value or
                        // an absent key yields null and reaches the throw below.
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
                result ?: throw org.koin.error.MissingPropertyException(
                    "Can't find property '$this'"
                )
            },
            (params.values.first { it is QueryParameter } as QueryParameter).query
        )
        return toReturn
    }
}
