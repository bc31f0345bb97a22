/*
 * Registers Koin factory definitions for the app's location, campaign, reward, menu, order and
 * user loaders and fetchers, so every lookup builds a fresh instance. Each factory resolves its
 * collaborators from the same module with get(), reads the shared "appId" property where a
 * constructor needs it, and takes per-call values from the parameters supplied at lookup. Those
 * parameters are matched by their wrapper type, not by their position, so callers may pass them in
 * any order. A few registrations hand construction to separate definition objects that keep a
 * reference to the module.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.core.orders.MenuRepository
import com.meldelia.levelup.data.repository.AccessTokenRepository
import com.meldelia.levelup.data.repository.CampaignRepository
import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.AccessTokenUseCase
import com.meldelia.levelup.loaders.AppConstantsUseCase
import com.meldelia.levelup.loaders.CampaignMetadataLoader
import com.meldelia.levelup.loaders.CampaignRepresentationLoader
import com.meldelia.levelup.loaders.CampaignStatusUseCase
import com.meldelia.levelup.loaders.CreditCardActionHandler
import com.meldelia.levelup.loaders.CurrentLocationUseCase
import com.meldelia.levelup.loaders.FavoriteLocationsUseCase
import com.meldelia.levelup.loaders.FetchMerchantLocationsUseCase
import com.meldelia.levelup.loaders.LocationLoader
import com.meldelia.levelup.loaders.LocationRepositoryHolder
import com.meldelia.levelup.loaders.LocationSearchLoader
import com.meldelia.levelup.loaders.LoyaltyRepository
import com.meldelia.levelup.loaders.NearbyLocationSource
import com.meldelia.levelup.loaders.NearbyLocationsUseCase
import com.meldelia.levelup.loaders.ProfileUseCase
import com.meldelia.levelup.loaders.PurchasableRewardsSource
import com.meldelia.levelup.loaders.RepositoryHolder
import com.meldelia.levelup.loaders.RewardSummaryLoader
import com.meldelia.levelup.loaders.RewardsLoader
import com.meldelia.levelup.orderahead.interactor.CartItemsFetcher
import com.meldelia.levelup.orderahead.interactor.CompletedOrderRetryFetcher
import com.meldelia.levelup.orderahead.interactor.CoreRepositoryHolder
import com.meldelia.levelup.orderahead.interactor.CurrentUserFetcher
import com.meldelia.levelup.orderahead.interactor.DeprecatedConfigFetcher
import com.meldelia.levelup.orderahead.interactor.LocationFetcher
import com.meldelia.levelup.orderahead.interactor.MenuFetcher
import com.meldelia.levelup.orderahead.interactor.OrderDetailFetcher
import com.meldelia.levelup.orderahead.interactor.SuggestedOrderRepositories
import org.koin.dsl.context.ModuleDefinition

/**
 * Implementing Function1 lets this object be applied to a ModuleDefinition like an ordinary
 * module-building lambda.
 */
internal object DataModule2 : Function1<ModuleDefinition, Unit> {
    override fun invoke(module: ModuleDefinition) {
        // With factory, every get() of this type builds a new holder, and get() resolves the
        // constructor argument from its inferred type.
        module.factory { LocationRepositoryHolder(module.get()) }
        // The definition object receives the module so it can resolve its own dependencies when an
        // instance is requested.
        module.factory(AccessTokenUseCaseDefinition(module))
        module.factory { AppConstantsUseCase(module.get()) }
        module.factory {
            // The fulfillment type and geolocation are found by wrapper type, so passing
            // GeoLocationParameter before FulfillmentTypeParameter still works. If either is
            // absent, first throws NoSuchElementException and creation fails. If two of one type
            // are passed, the earlier one wins. The cast after first always succeeds because the
            // predicate already checked the type.
            NearbyLocationsUseCase(
                module.get<LocationRepository2>(),
                (it.values.first { param -> param is FulfillmentTypeParameter } as FulfillmentTypeParameter).fulfillmentType,
                (it.values.first { param -> param is GeoLocationParameter } as GeoLocationParameter).geoLocation,
                module.getProperty<Long>("appId")
            )
        }
        module.factory { LocationFetcher(module.get(), module.get()) }
        module.factory { CartItemsFetcher(module.get()) }
        // The user comes from the UserParameter passed at lookup, so a lookup without it fails in
        // first.
        module.factory { FavoriteLocationsUseCase(module.get(), (it.values.first { param -> param is UserParameter } as UserParameter).user) }
        module.factory { CurrentLocationUseCase(module.get()) }
        module.factory { CampaignMetadataLoader(module.get(), (it.values.first { param -> param is LocationIdParameter } as LocationIdParameter).locationId) }
        module.factory {
            // The app id is read as a Long property at each creation, and the search text comes
            // from QueryParameter.
            LocationSearchLoader(module.get(), module.getProperty<Long>("appId"), (it.values.first { param -> param is QueryParameter } as QueryParameter).query)
        }
        module.factory { CampaignRepresentationLoader(module.get(), (it.values.first { param -> param is LocationIdParameter } as LocationIdParameter).locationId) }
        // The explicit type argument pins the lookup to LocationRepository2 rather than leaving it
        // to inference.
        module.factory { RepositoryHolder(module.get<LocationRepository2>()) }
        // Location-scoped loaders take their location id from the LocationIdParameter passed at lookup.
        module.factory {
            RewardsLoader(
                module.get<LocationRepository2>(),
                (it.values.first { param -> param is LocationIdParameter } as LocationIdParameter).locationId
            )
        }
        module.factory {
            // Besides the location id, this loader resolves AccessTokenRepository, so that
            // definition must exist in the running container.
            RewardSummaryLoader(
                module.get<LocationRepository2>(),
                module.get<AccessTokenRepository>(),
                (it.values.first { param -> param is LocationIdParameter } as LocationIdParameter).locationId
            )
        }
        module.factory {
            LocationLoader(
                module.get<LocationRepository2>(),
                (it.values.first { param -> param is LocationIdParameter } as LocationIdParameter).locationId
            )
        }
        module.factory { LoyaltyRepository(module.get<CampaignRepository>()) }
        module.factory { CoreRepositoryHolder(module.get<MenuRepository>()) }
        // Menu, merchant-location, suggested-order and credit-card factories are built by
        // definition objects that are given the module.
        module.factory(MenuFetcherDefinition(module))
        module.factory(FetchMerchantLocationsDefinition(module))
        module.factory { DeprecatedConfigFetcher(module.get()) }
        module.factory(SuggestedOrderRepositoriesDefinition(module))
        module.factory(CreditCardActionHandlerDefinition(module))
        module.factory { CompletedOrderRetryFetcher(module.get()) }
        // The order is chosen by the UuidParameter passed at lookup.
        module.factory { OrderDetailFetcher(module.get(), (it.values.first { param -> param is UuidParameter } as UuidParameter).uuid) }
        // Two collaborators are resolved by their constructor types, and the location id comes
        // from LocationIdParameter.
        module.factory { NearbyLocationSource(module.get(), module.get(), (it.values.first { param -> param is LocationIdParameter } as LocationIdParameter).locationId) }
        // Unlike the search loader, this factory takes the app id as its first argument.
        module.factory { PurchasableRewardsSource(module.getProperty<Long>("appId"), module.get()) }
        module.factory { CampaignStatusUseCase(module.get()) }
        module.factory { ProfileUseCase(module.get()) }
        module.factory { CurrentUserFetcher(module.get()) }
    }
}
