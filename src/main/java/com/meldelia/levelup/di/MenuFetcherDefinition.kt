/*
 * Builds a MenuFetcher from a module-resolved dependency and the location id carried by the first
 * LocationIdParameter among the injection parameters.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.orderahead.interactor.MenuFetcher
import org.koin.core.parameter.ParameterList as Scope
import org.koin.dsl.context.ModuleDefinition as Module
import org.koin.dsl.definition.Definition

internal class MenuFetcherDefinition(private val module: Module) : Definition<MenuFetcher> {

    override fun invoke(scope: Scope): MenuFetcher =
        with(module) {
            // Throws NoSuchElementException if no LocationIdParameter was supplied.
            MenuFetcher(
                get(),
                (scope.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
            )
        }
}
