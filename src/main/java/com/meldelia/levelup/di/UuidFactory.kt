/*
 * Builds an OrderDetailFetcher from an OrderAheadRepository resolved from the Koin instance
 * registry and the uuid of a UuidParameter passed to invoke.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.orderahead.interactor.OrderDetailFetcher

/**
 * Returns a [OrderDetailFetcher]
 */
private class UuidFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // The repository is resolved first; then first looks up the UuidParameter by type,
        // throwing NoSuchElementException if none is present and taking the earliest if several
        // are.
        val toReturn = OrderDetailFetcher(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", OrderAheadRepository::class, { org.koin.core.parameter.ParameterList() }),
                null
            ),
            (params.values.first { it is UuidParameter } as UuidParameter).uuid
        )
        return toReturn
    }
}
