/*
 * Builds an AccessTokenUseCase for Koin from the module properties apiKey and deviceId plus one
 * dependency resolved by type; the scope parameters are not read.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.loaders.AccessTokenUseCase
import org.koin.core.parameter.ParameterList as Scope
import org.koin.dsl.context.ModuleDefinition as Module
import org.koin.dsl.definition.Definition

internal class AccessTokenUseCaseDefinition(private val module: Module) : Definition<AccessTokenUseCase> {

    override fun invoke(scope: Scope): AccessTokenUseCase =
        with(module) {
            AccessTokenUseCase(
                getProperty("apiKey"),
                getProperty("deviceId"),
                get()
            )
        }
}
