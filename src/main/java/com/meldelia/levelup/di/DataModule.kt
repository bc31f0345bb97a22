/*
 * Registers the data-layer repositories and stores with a Koin module as factories, so each
 * request for one of these types builds a fresh instance rather than sharing one. Constructor
 * arguments are filled by get(), which resolves each parameter by its declared type from the Koin
 * context, so every such type must be registered somewhere before these are requested.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.AccessTokenRepository
import com.meldelia.levelup.data.repository.ApiCheckInStore
import com.meldelia.levelup.data.repository.AppConstantsRepository
import com.meldelia.levelup.data.repository.CampaignRepository
import com.meldelia.levelup.data.repository.ContextLoader
import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.data.repository.LocationStore
import com.meldelia.levelup.data.repository.MenuCache
import com.meldelia.levelup.data.repository.MerchantLocationRepository
import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.data.repository.PermissionRequirements
import com.meldelia.levelup.data.repository.PurchasableRewardsRepository
import com.meldelia.levelup.data.repository.UpsellRepository
import com.meldelia.levelup.data.repository.UserAddressRepository
import com.meldelia.levelup.data.repository.UserRepository
import org.koin.dsl.context.ModuleDefinition as Module

internal object DataModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.apply {
            factory { AccessTokenRepository(get()) }

            factory { AppConstantsRepository(get()) }

            factory<CampaignRepository> {
                CampaignRepository(
                    get(),
                    get()
                )
            }

            factory { ApiCheckInStore(get()) }

            // Registers whatever load() returns, not the ContextLoader itself; each request builds
            // a new loader and calls load() again.
            factory { ContextLoader(get()).load() }

            factory { LocationStore(get()) }

            factory { LocationRepository2(get()) }

            // Takes no dependencies, but as a factory each request gets a new MenuCache, so
            // nothing it holds is shared between consumers.
            factory { MenuCache() }

            factory { MerchantLocationRepository(get()) }

            factory { OrderAheadRepository(get()) }

            factory { PurchasableRewardsRepository(get()) }

            factory { PermissionRequirements(get(), get()) }

            factory { UpsellRepository(get()) }

            factory { UserAddressRepository(get(), get()) }

            factory { UserRepository(get(), get()) }
        }
    }
}
