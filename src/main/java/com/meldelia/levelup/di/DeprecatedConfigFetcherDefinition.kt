/*
 * Koin definition that builds a DeprecatedConfigFetcher, resolving its one constructor dependency
 * by type from the module; the scope parameters passed at injection time are ignored.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.orderahead.interactor.DeprecatedConfigFetcher
import org.koin.core.parameter.ParameterList as Scope
import org.koin.dsl.context.ModuleDefinition as Module
import org.koin.dsl.definition.Definition

internal class DeprecatedConfigFetcherDefinition(private val module: Module) : Definition<DeprecatedConfigFetcher> {

    override fun invoke(scope: Scope): DeprecatedConfigFetcher =
        with(module) {
            DeprecatedConfigFetcher(
                get()
            )
        }
}
