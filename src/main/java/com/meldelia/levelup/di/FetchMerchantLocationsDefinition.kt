package com.meldelia.levelup.di

import com.meldelia.levelup.loaders.FetchMerchantLocationsUseCase

internal class FetchMerchantLocationsDefinition(private val module: Module) : Definition<FetchMerchantLocationsUseCase> {

    override fun invoke(scope: Scope): FetchMerchantLocationsUseCase =
        with(module) {
            FetchMerchantLocationsUseCase(
                locationRepository = get(),
                merchantLocationRepository = get(),
                merchantId = (scope.values.first { it is MerchantIdParameter } as MerchantIdParameter).merchantId,
                fulfillmentType = (scope.values.first { it is FulfillmentTypeParameter } as FulfillmentTypeParameter).fulfillmentType
            )
        }
}
