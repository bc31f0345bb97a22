/*
 * Koin definition that builds a CompletedOrderRetryFetcher, resolving its one constructor
 * dependency by type from the module; the scope parameters are ignored, so each call depends only
 * on module state.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.orderahead.interactor.CompletedOrderRetryFetcher
import org.koin.core.parameter.ParameterList as Scope
import org.koin.dsl.context.ModuleDefinition as Module
import org.koin.dsl.definition.Definition

internal class CompletedOrderRetryFetcherDefinition(private val module: Module) : Definition<CompletedOrderRetryFetcher> {

    override fun invoke(scope: Scope): CompletedOrderRetryFetcher =
        with(module) {
            CompletedOrderRetryFetcher(
                get()
            )
        }
}
