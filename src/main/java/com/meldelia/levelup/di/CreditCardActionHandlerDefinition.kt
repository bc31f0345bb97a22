package com.meldelia.levelup.di

import com.meldelia.levelup.loaders.CreditCardActionHandler

internal class CreditCardActionHandlerDefinition(private val module: Module) : Definition<CreditCardActionHandler> {

    /**
     * Resolves through module.get() directly instead of with(module), with the same result. The
     * scope is unused.
     */
    override fun invoke(scope: Scope): CreditCardActionHandler =
        CreditCardActionHandler(
            apiCheckInStore = module.get(),
            schedulerProvider = module.get()
        )
}
