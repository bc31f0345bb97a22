/*
 * Koin definition that builds a LocationRepositoryHolder, resolving its one dependency by type
 * from the module and ignoring the scope parameters.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.loaders.LocationRepositoryHolder
import org.koin.core.parameter.ParameterList as Scope
import org.koin.dsl.context.ModuleDefinition as Module
import org.koin.dsl.definition.Definition

internal class LocationRepositoryHolderDefinition(private val module: Module) : Definition<LocationRepositoryHolder> {

    override fun invoke(scope: Scope): LocationRepositoryHolder =
        with(module) { LocationRepositoryHolder(get()) }
}
