/*
 * Builds a LocationFetcher from two dependencies resolved from the Koin instance registry, an
 * OrderAheadRepository and a LocationStore, and passes them to the constructor in that order.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationStore
import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.orderahead.interactor.LocationFetcher

/**
 * Returns a [LocationFetcher]
 */
private class UserCredentialsFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // Each resolve uses its own InstanceRequest whose supplier returns a new, empty
        // ParameterList. As a result, nothing from this invoke's ParameterList reaches the
        // resolved dependencies, and that list is otherwise ignored.
        val toReturn = LocationFetcher(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", OrderAheadRepository::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", LocationStore::class, { org.koin.core.parameter.ParameterList() }),
                null
            )
        )
        return toReturn
    }
}
