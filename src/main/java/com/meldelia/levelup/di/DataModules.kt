/*
 * Registers the data layer with Koin: an in-memory Room database for system permissions, one
 * shared API data source built on a network client, a permission checker, and repositories.
 * Bindings declared with single are built once per container and then reused, while factory
 * bindings build a new object on every lookup. Nearly every binding calls get<Context>(), so a
 * Context must be resolvable from the same container.
 */
package com.meldelia.levelup.di

import android.arch.persistence.room.Room
import android.content.Context
import com.meldelia.levelup.core.net.NetClientProvider
import com.meldelia.levelup.core.net.api.ApiDataSource
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory
import com.meldelia.levelup.data.repository.AccessTokenRepository
import com.meldelia.levelup.data.repository.ApiCheckInStore
import com.meldelia.levelup.data.repository.AppConstantsRepository
import com.meldelia.levelup.data.repository.CampaignRepository
import com.meldelia.levelup.data.repository.ContextLoader
import com.meldelia.levelup.data.repository.ContextPermissionChecker
import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.data.repository.LocationStore
import com.meldelia.levelup.data.repository.MenuCache
import com.meldelia.levelup.data.repository.MerchantLocationRepository
import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.data.repository.PermissionChecker
import com.meldelia.levelup.data.repository.PermissionRequirements
import com.meldelia.levelup.data.repository.PurchasableRewardsRepository
import com.meldelia.levelup.data.repository.UpsellRepository
import com.meldelia.levelup.data.repository.UserAddressRepository
import com.meldelia.levelup.data.repository.UserRepository
import com.meldelia.levelup.data.storage.SystemPermissionDao
import com.meldelia.levelup.data.storage.SystemPermissionDatabase
import org.koin.dsl.module.module

internal class DataModules : ModuleProvider {
  override fun modules() = listOf(
    module("") {
      // The database lives only in memory, so stored permission records disappear when the process
      // ends. Being a single, all DAOs share this one instance.
      single { Room.inMemoryDatabaseBuilder(get<Context>(), SystemPermissionDatabase::class.java).build() }
      // Each lookup fetches a fresh DAO from the shared database, so DAOs see the same data.
      factory { get<SystemPermissionDatabase>().systemPermissionDao() }
    },
    module("") {
      // Because this is a single, the network client is created and initialized once, and every
      // repository receives the same ApiDataSource.
      single {
        val context = get<Context>()
        val provider = NetClientProvider(context)
        provider.initialize()
        ApiDataSourceFactory.dataSource(context, provider)
      }
    },
    module("") {
      // Bound to the PermissionChecker interface so that get<PermissionChecker>() in
      // PermissionRequirements resolves to this context-backed implementation.
      factory<PermissionChecker> { ContextPermissionChecker(get<Context>()) }
    },
    module("") {
      factory { AccessTokenRepository(get<Context>()) }
      factory { OrderAheadRepository(get<Context>()) }
      factory { PurchasableRewardsRepository(get<ApiDataSource>()) }
      factory { PermissionRequirements(get<PermissionChecker>(), get<SystemPermissionDao>()) }
      factory { UpsellRepository(get<ApiDataSource>()) }
      factory { UserAddressRepository(get<Context>(), get<ApiDataSource>()) }
      factory { UserRepository(get<Context>(), get<ApiDataSource>()) }
      factory { AppConstantsRepository(get<ApiDataSource>()) }
      factory { CampaignRepository(get<Context>(), get<ApiDataSource>()) }
      factory { ApiCheckInStore(get<Context>(), get<ApiDataSource>()) }
      // The binding's type is whatever load() returns, not ContextLoader, and load() runs again on
      // every lookup.
      factory { ContextLoader(get<Context>()).load() }
      factory { LocationStore(get<Context>()) }
      factory { LocationRepository2(get<Context>(), get<ApiDataSource>()) }
      factory {
        // The context is resolved even though the cache is built without it.
        get<Context>()
        MenuCache()
      }
      factory { MerchantLocationRepository(get<Context>()) }
    },
    module("", SingletonModule),
    module("", DataModule2)
  )
}
