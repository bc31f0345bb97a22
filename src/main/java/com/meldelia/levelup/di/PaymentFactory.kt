/*
 * Builds a ProfileUseCase whose sole dependency is a PermissionRequirements instance resolved from
 * the Koin instance registry of the held ModuleDefinition; invoke ignores its ParameterList, so
 * every call builds the instance the same way.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.PermissionRequirements
import com.meldelia.levelup.loaders.ProfileUseCase

/**
 * Returns a [ProfileUseCase]
 */
private class PaymentFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        val toReturn = ProfileUseCase(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", PermissionRequirements::class, { org.koin.core.parameter.ParameterList() }),
                null
            )
        )
        return toReturn
    }
}
