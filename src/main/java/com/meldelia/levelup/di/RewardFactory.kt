package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.AppConstantsRepository
import com.meldelia.levelup.loaders.AppConstantsUseCase

/**
 * Returns a [AppConstantsUseCase]
 */
private class RewardFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * This needs no parameters; only AppConstantsRepository is resolved from the scope to build
     * the result.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = AppConstantsUseCase(
            scope.f.a.a(
                org.koin.a.b.g("", AppConstantsRepository::class, { org.koin.a.c.a() }),
                null
            )
        )
        return toReturn
    }
}
