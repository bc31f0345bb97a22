/*
 * Builds an AppConstantsUseCase whose one dependency, an AppConstantsRepository, is resolved from
 * the Koin instance registry of the held ModuleDefinition; the ParameterList handed to invoke
 * plays no part in construction.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.AppConstantsRepository
import com.meldelia.levelup.loaders.AppConstantsUseCase

/**
 * Returns a [AppConstantsUseCase]
 */
private class RewardFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        val toReturn = AppConstantsUseCase(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", AppConstantsRepository::class, { org.koin.core.parameter.ParameterList() }),
                null
            )
        )
        return toReturn
    }
}
