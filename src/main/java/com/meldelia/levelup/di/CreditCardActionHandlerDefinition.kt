/*
 * Koin definition that constructs a CreditCardActionHandler from two dependencies, each resolved
 * from the module by the constructor's parameter types; scope parameters are not read.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.loaders.CreditCardActionHandler
import org.koin.core.parameter.ParameterList as Scope
import org.koin.dsl.context.ModuleDefinition as Module
import org.koin.dsl.definition.Definition

internal class CreditCardActionHandlerDefinition(private val module: Module) : Definition<CreditCardActionHandler> {

    override fun invoke(scope: Scope): CreditCardActionHandler =
        CreditCardActionHandler(
            module.get(),
            module.get()
        )
}
