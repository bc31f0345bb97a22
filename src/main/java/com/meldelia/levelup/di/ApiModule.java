/*
 * Registers a singleton definition for each of twelve network API interfaces on the Koin module
 * definition that invoke receives. For each interface, invoke builds a factory lambda that
 * captures the receiver, looks up the ApiDataSource in the receiver's Koin context and asks it to
 * create that interface. It then wraps the lambda in a BeanDefinition and appends it to the
 * receiver's definition list. Nothing is resolved while invoke runs: a lambda runs only when its
 * interface is first requested, so ApiDataSource must be defined in the same Koin context by then.
 * The CoreModule repository factories request four of these APIs.
 */
package com.meldelia.levelup.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.meldelia.levelup.core.net.api.AccessTokenApi;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.AppConstantsApi;
import com.meldelia.levelup.core.net.api.CampaignsApi;
import com.meldelia.levelup.core.net.api.GroupedOrdersApi;
import com.meldelia.levelup.core.net.api.LocationApi;
import com.meldelia.levelup.core.net.api.MenuApi;
import com.meldelia.levelup.core.net.api.PaymentApi;
import com.meldelia.levelup.core.net.api.PurchasableRewardsApi;
import com.meldelia.levelup.core.net.api.SuggestedOrderApi;
import com.meldelia.levelup.core.net.api.UpsellApi;
import com.meldelia.levelup.core.net.api.UserAddressApi;
import com.meldelia.levelup.core.net.api.UserApi;

import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterList;
import org.koin.core.parameter.ParameterListKt;
import org.koin.dsl.context.ModuleDefinition;
import org.koin.dsl.definition.BeanDefinition;
import org.koin.dsl.definition.Kind;

import java.util.Collection;

/**
 * Defines APIs used within the core SDK.
 */
final class ApiModule implements Function1 {

    /**
     * The argument is not kept; every definition below depends only on the receiver passed to invoke.
     */
    ApiModule(LevelUpModules levelUpModules) {
    }

    /**
     * Koin's module DSL calls this once with the module being built as the argument. It appends
     * twelve definitions in a fixed order and creates no API object itself.
     */
    @Override
    public final Object invoke(Object obj) {
        // The raw Function1 signature takes Object, so the receiver arrives untyped; any other
        // argument type fails here with a ClassCastException.
        ModuleDefinition moduleDefinition = (ModuleDefinition) obj;
        // Rejects a null receiver up front, because every factory lambda below captures
        // moduleDefinition and reads its Koin context later, when a failure would be harder to
        // trace.
        Intrinsics.checkParameterIsNotNull(moduleDefinition, "receiver$0");

        // Runs when Koin first needs an AccessTokenApi. Because the definition below is Single,
        // Koin keeps that first result and hands the same object to later requests in the context.
        Function1 accessTokenApiFactory = new Function1() {
            @Override
            public final Object invoke(Object it) {
                // The ParameterList is checked for null but not otherwise read; none of these APIs
                // takes construction parameters.
                Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                // An empty parameter definition goes into the lookup, so ApiDataSource is resolved
                // without injected parameters.
                Function0 parameters = ParameterListKt.emptyParameterDefinition();
                // Looks up ApiDataSource by class in the registry of the context this module
                // belongs to, passing null as the second argument, then calls create with the
                // interface class. The cast fails if create hands back an object that does not
                // implement AccessTokenApi.
                return (AccessTokenApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                        .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                null)).create(AccessTokenApi.class);
            }
        };
        // Single means the ApiDataSource lookup and create call in the lambda above run once per
        // context for this interface, not on every injection.
        Kind accessTokenKind = Kind.Single;
        // The definition is keyed by the empty name and the interface class.
        BeanDefinition accessTokenDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(AccessTokenApi.class),
                accessTokenKind, accessTokenApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(accessTokenDefinition);

        // Same resolve-then-create path as the access token factory, with AppConstantsApi.class as
        // the type requested from ApiDataSource.
        Function1 appConstantsApiFactory = new Function1() {
            @Override
            public final Object invoke(Object it) {
                Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                Function0 parameters = ParameterListKt.emptyParameterDefinition();
                return (AppConstantsApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                        .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                null)).create(AppConstantsApi.class);
            }
        };
        // Single, like every definition in this module, so the one AppConstantsApi is shared by
        // all who request it.
        Kind appConstantsKind = Kind.Single;
        BeanDefinition appConstantsDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(AppConstantsApi.class),
                appConstantsKind, appConstantsApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(appConstantsDefinition);

        // Builds the CampaignsApi through the same ApiDataSource lookup; only the class passed to
        // create and the cast differ.
        Function1 campaignsApiFactory = new Function1() {
            @Override
            public final Object invoke(Object it) {
                Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                Function0 parameters = ParameterListKt.emptyParameterDefinition();
                return (CampaignsApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                        .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                null)).create(CampaignsApi.class);
            }
        };
        Kind campaignsKind = Kind.Single;
        BeanDefinition campaignsDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(CampaignsApi.class),
                campaignsKind, campaignsApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(campaignsDefinition);

        // The GroupedOrdersApi made here is what the GroupedOrdersRepository factory in CoreModule
        // resolves, so each new repository receives this one shared API object.
        Function1 groupedOrdersApiFactory =
                new Function1() {
            @Override
            public final Object invoke(Object it) {
                Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                Function0 parameters = ParameterListKt.emptyParameterDefinition();
                return (GroupedOrdersApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                        .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                null)).create(GroupedOrdersApi.class);
            }
        };
        Kind groupedOrdersKind = Kind.Single;
        // The key class must match the class CoreModule resolves, GroupedOrdersApi, or that lookup
        // finds no definition.
        BeanDefinition groupedOrdersDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(GroupedOrdersApi.class),
                 groupedOrdersKind, groupedOrdersApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(groupedOrdersDefinition);

        // Supplies the LocationApi that CoreModule resolves for each new LocationRepository.
        Function1 locationApiFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        return (LocationApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                        null)).create(LocationApi.class);
                    }
                };
        Kind locationKind = Kind.Single;
        BeanDefinition locationDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(LocationApi.class),
                locationKind, locationApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(locationDefinition);

        // Supplies the MenuApi that CoreModule resolves for each new MenuRepository. The object is
        // created on the first such request and reused afterwards.
        Function1 menuApiFactory = new Function1() {
            @Override
            public final Object invoke(Object it) {
                Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                Function0 parameters = ParameterListKt.emptyParameterDefinition();
                return (MenuApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                        .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                null)).create(MenuApi.class);
            }
        };
        Kind menuKind = Kind.Single;
        BeanDefinition menuDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(MenuApi.class), menuKind,
                menuApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(menuDefinition);

        // PaymentApi is built by the same path. If ApiDataSource cannot be resolved, the failure
        // surfaces on the first PaymentApi request, not when this module is declared.
        Function1 paymentApiFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        return (PaymentApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                        null)).create(PaymentApi.class);
                    }
                };
        Kind paymentKind = Kind.Single;
        BeanDefinition paymentDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(PaymentApi.class),
                paymentKind, paymentApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(paymentDefinition);

        // Builds PurchasableRewardsApi from ApiDataSource. The cast after create ties the returned
        // object to this interface.
        Function1 purchasableRewardsApiFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        return (PurchasableRewardsApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                        null)).create(PurchasableRewardsApi.class);
                    }
                };
        Kind purchasableRewardsKind = Kind.Single;
        BeanDefinition purchasableRewardsDefinition = new BeanDefinition<>("",
                Reflection.getOrCreateKotlinClass(PurchasableRewardsApi.class), purchasableRewardsKind,
                purchasableRewardsApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(purchasableRewardsDefinition);

        // Supplies the SuggestedOrderApi that CoreModule resolves for each new
        // SuggestedOrderRepository.
        Function1 suggestedOrderApiFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        return (SuggestedOrderApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                        null)).create(SuggestedOrderApi.class);
                    }
                };
        Kind suggestedOrderKind = Kind.Single;
        BeanDefinition suggestedOrderDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(SuggestedOrderApi.class),
                 suggestedOrderKind, suggestedOrderApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(suggestedOrderDefinition);

        // Builds UpsellApi through the same lookup of ApiDataSource under the same name.
        Function1 upsellApiFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        return (UpsellApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                        null)).create(UpsellApi.class);
                    }
                };
        Kind upsellKind = Kind.Single;
        BeanDefinition upsellDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(UpsellApi.class),
                upsellKind, upsellApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(upsellDefinition);

        // Builds UserAddressApi from ApiDataSource; like the others it is created lazily and then
        // kept.
        Function1 userAddressApiFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        return (UserAddressApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                        null)).create(UserAddressApi.class);
                    }
                };
        Kind userAddressKind = Kind.Single;
        BeanDefinition userAddressDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(UserAddressApi.class),
                userAddressKind, userAddressApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(userAddressDefinition);

        // Last of the twelve factories, producing UserApi by the same resolve-then-create path.
        Function1 userApiFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        return (UserApi) ((ApiDataSource) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ApiDataSource.class), parameters),
                                        null)).create(UserApi.class);
                    }
                };
        Kind userKind = Kind.Single;
        // Appended last. Definitions are added in the order written, and no definition reads
        // another while invoke runs.
        BeanDefinition userDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(UserApi.class), userKind,
                userApiFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(userDefinition);

        // The return value carries no data; the work of this method is the definitions added to
        // moduleDefinition.getDefinitions() above.
        return Unit.INSTANCE;
    }
}
