package com.meldelia.levelup.di

import com.meldelia.levelup.orderahead.interactor.MenuFetcher

internal class MenuFetcherDefinition(private val module: Module) : Definition<MenuFetcher> {

    override fun invoke(scope: Scope): MenuFetcher =
        with(module) {
            MenuFetcher(
                menuCacheRepository = get(),
                locationId = (scope.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
            )
        }
}
