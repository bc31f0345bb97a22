package com.meldelia.levelup.di

import com.meldelia.levelup.loaders.LocationRepositoryHolder

/**
 * The scope is ignored. The holder's only dependency is resolved from the module.
 */
internal class LocationRepositoryHolderDefinition(private val module: Module) : Definition<LocationRepositoryHolder> {

    override fun invoke(scope: Scope): LocationRepositoryHolder =
        with(module) { LocationRepositoryHolder(get()) }
}
