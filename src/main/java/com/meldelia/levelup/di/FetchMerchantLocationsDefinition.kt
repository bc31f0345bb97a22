/*
 * Builds a FetchMerchantLocationsUseCase from two module-resolved dependencies plus a merchant id
 * and fulfillment type unwrapped from the injection parameters.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.loaders.FetchMerchantLocationsUseCase
import org.koin.core.parameter.ParameterList as Scope
import org.koin.dsl.context.ModuleDefinition as Module
import org.koin.dsl.definition.Definition

internal class FetchMerchantLocationsDefinition(private val module: Module) : Definition<FetchMerchantLocationsUseCase> {

    override fun invoke(scope: Scope): FetchMerchantLocationsUseCase =
        with(module) {
            // Each first call throws NoSuchElementException when no parameter of that wrapper type
            // was passed, and takes the earliest when several were.
            FetchMerchantLocationsUseCase(
                get(),
                get(),
                (scope.values.first { it is MerchantIdParameter } as MerchantIdParameter).merchantId,
                (scope.values.first { it is FulfillmentTypeParameter } as FulfillmentTypeParameter).fulfillmentType
            )
        }
}
