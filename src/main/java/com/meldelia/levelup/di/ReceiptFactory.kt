/*
 * Builds a CampaignStatusUseCase around a CampaignRepository resolved from the Koin instance
 * registry reached through the held ModuleDefinition; the ParameterList passed to invoke is never
 * read, so the result depends only on the registry.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.CampaignRepository
import com.meldelia.levelup.loaders.CampaignStatusUseCase

/**
 * Returns a [CampaignStatusUseCase]
 */
private class ReceiptFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        val toReturn = CampaignStatusUseCase(
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", CampaignRepository::class, { org.koin.core.parameter.ParameterList() }),
                null
            )
        )
        return toReturn
    }
}
