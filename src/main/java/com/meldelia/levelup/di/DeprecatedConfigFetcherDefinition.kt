package com.meldelia.levelup.di

import com.meldelia.levelup.orderahead.interactor.DeprecatedConfigFetcher

internal class DeprecatedConfigFetcherDefinition(private val module: Module) : Definition<DeprecatedConfigFetcher> {

    /**
     * The scope is unused. Each call builds a new fetcher around the module's
     * OrderAheadRepository.
     */
    override fun invoke(scope: Scope): DeprecatedConfigFetcher =
        with(module) {
            DeprecatedConfigFetcher(
                orderAheadRepository = get()
            )
        }
}
