package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.CampaignRepository
import com.meldelia.levelup.loaders.CampaignStatusUseCase

/**
 * Returns a [CampaignStatusUseCase]
 */
private class ReceiptFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * This needs no parameters; only CampaignRepository is resolved from the scope.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = CampaignStatusUseCase(
            scope.f.a.a(
                org.koin.a.b.g("", CampaignRepository::class, { org.koin.a.c.a() }),
                null
            )
        )
        return toReturn
    }
}
