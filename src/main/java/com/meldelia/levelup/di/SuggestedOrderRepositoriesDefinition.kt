/*
 * Koin definition that builds SuggestedOrderRepositories from two dependencies, each resolved from
 * the module by its constructor parameter type; the injection parameters passed as scope are not
 * used.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.orderahead.interactor.SuggestedOrderRepositories
import org.koin.core.parameter.ParameterList as Scope
import org.koin.dsl.context.ModuleDefinition as Module
import org.koin.dsl.definition.Definition

internal class SuggestedOrderRepositoriesDefinition(private val module: Module) : Definition<SuggestedOrderRepositories> {

    override fun invoke(scope: Scope): SuggestedOrderRepositories =
        with(module) {
            SuggestedOrderRepositories(
                get(),
                get()
            )
        }
}
