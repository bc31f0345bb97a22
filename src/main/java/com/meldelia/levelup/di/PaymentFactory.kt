package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.PermissionRequirements
import com.meldelia.levelup.loaders.ProfileUseCase

/**
 * Returns a [ProfileUseCase]
 */
private class PaymentFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * This needs no parameters; only PermissionRequirements is resolved from the scope to build
     * the result.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = ProfileUseCase(
            scope.f.a.a(
                org.koin.a.b.g("", PermissionRequirements::class, { org.koin.a.c.a() }),
                null
            )
        )
        return toReturn
    }
}
