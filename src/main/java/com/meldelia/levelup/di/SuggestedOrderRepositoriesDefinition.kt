package com.meldelia.levelup.di

import com.meldelia.levelup.orderahead.interactor.SuggestedOrderRepositories

internal class SuggestedOrderRepositoriesDefinition(private val module: Module) : Definition<SuggestedOrderRepositories> {

    override fun invoke(scope: Scope): SuggestedOrderRepositories =
        with(module) {
            // v2 is resolved by the type of the constructor parameter, not by its name.
            SuggestedOrderRepositories(
                accessTokenRepository = get(),
                v2 = get()
            )
        }
}
