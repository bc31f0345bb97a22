/*
 * Builds a CurrentUserFetcher around an OrderAheadRepository resolved from the Koin instance
 * registry of the held ModuleDefinition; the ParameterList given to invoke is not read, so every
 * call is built the same way.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.orderahead.interactor.CurrentUserFetcher

/**
 * Returns a [CurrentUserFetcher]
 */
private class UserRepositoryFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        val toReturn = CurrentUserFetcher(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", OrderAheadRepository::class, { org.koin.core.parameter.ParameterList() }),
                null
            )
        )
        return toReturn
    }
}
