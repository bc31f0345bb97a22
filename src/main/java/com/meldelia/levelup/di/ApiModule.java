package com.meldelia.levelup.di;

import kotlin.jvm.internal.Intrinsics;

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

import org.koin.a.c.b_2$a;

import java.util.Collection;

/**
 * Defines APIs used within the core SDK.
 */
final class ApiModule implements c.e.a.b_2 {

    /**
     * The argument is not kept; every definition below depends only on the receiver passed to a.
     */
    ApiModule(LevelUpModules levelUpModules) {
    }

    /**
     * Adds one Single definition per API interface to the receiver's definition collection. Each
     * instance is built from the ApiDataSource resolved when that definition's factory first runs.
     */
    @Override
    public final Object a(Object obj) {
        org.koin.b.a.a_2 moduleDefinition = (org.koin.b.a.a_2) obj;
        // Fails fast when the receiver is null, before any definition is added.
        Intrinsics.checkParameterIsNotNull(moduleDefinition, "receiver$0");

        // The ApiDataSource lookup happens inside the factory rather than here. A definition for
        // ApiDataSource only has to be present when AccessTokenApi is first requested, not when
        // this module is declared.
        c.e.a.b_2 accessTokenApiFactory = new c.e.a.b_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                // Every factory in this module passes this same parameters value to its lookup.
                c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                // The lookup key pairs an empty name with the ApiDataSource class, so it matches
                // only a definition declared with that same empty name.
                return (AccessTokenApi) ((ApiDataSource) moduleDefinition.f.a
                        .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                null)).create(AccessTokenApi.class);
            }
        };
        // Single, unlike the repositories in CoreModule, which are Factory. The created
        // AccessTokenApi is reused rather than rebuilt with a fresh ApiDataSource lookup.
        org.koin.b.b.b_2 accessTokenKind = org.koin.b.b.b_2.Single;
        // The definition is keyed by the empty name and the interface class. The trailing 140 is
        // passed unchanged by every definition in both modules.
        org.koin.b.b.a_2 accessTokenDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(AccessTokenApi.class), null,
                null, accessTokenKind, null, accessTokenApiFactory, 140);
        ((Collection) moduleDefinition.a).add(accessTokenDefinition);

        // Same pattern as AccessTokenApi: a deferred ApiDataSource lookup, then create with the
        // interface class.
        c.e.a.b_2 appConstantsApiFactory = new c.e.a.b_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                return (AppConstantsApi) ((ApiDataSource) moduleDefinition.f.a
                        .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                null)).create(AppConstantsApi.class);
            }
        };
        org.koin.b.b.b_2 appConstantsKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 appConstantsDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(AppConstantsApi.class), null,
                null, appConstantsKind, null, appConstantsApiFactory, 140);
        ((Collection) moduleDefinition.a).add(appConstantsDefinition);

        // Same deferred-lookup pattern, producing CampaignsApi.
        c.e.a.b_2 campaignsApiFactory = new c.e.a.b_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                return (CampaignsApi) ((ApiDataSource) moduleDefinition.f.a
                        .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                null)).create(CampaignsApi.class);
            }
        };
        org.koin.b.b.b_2 campaignsKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 campaignsDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(CampaignsApi.class), null, null,
                campaignsKind, null, campaignsApiFactory, 140);
        ((Collection) moduleDefinition.a).add(campaignsDefinition);

        // GroupedOrdersRepository in CoreModule resolves this interface, so removing this
        // definition breaks that repository's factory.
        c.e.a.b_2 groupedOrdersApiFactory =
                new c.e.a.b_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                return (GroupedOrdersApi) ((ApiDataSource) moduleDefinition.f.a
                        .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                null)).create(GroupedOrdersApi.class);
            }
        };
        org.koin.b.b.b_2 groupedOrdersKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 groupedOrdersDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(GroupedOrdersApi.class),
                null, null, groupedOrdersKind, null, groupedOrdersApiFactory, 140);
        ((Collection) moduleDefinition.a).add(groupedOrdersDefinition);

        // LocationRepository in CoreModule resolves this interface through the same empty-name
        // key.
        c.e.a.b_2 locationApiFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        return (LocationApi) ((ApiDataSource) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                        null)).create(LocationApi.class);
                    }
                };
        org.koin.b.b.b_2 locationKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 locationDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(LocationApi.class), null, null,
                locationKind, null, locationApiFactory, 140);
        ((Collection) moduleDefinition.a).add(locationDefinition);

        // MenuRepository in CoreModule depends on this definition.
        c.e.a.b_2 menuApiFactory = new c.e.a.b_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                return (MenuApi) ((ApiDataSource) moduleDefinition.f.a
                        .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                null)).create(MenuApi.class);
            }
        };
        org.koin.b.b.b_2 menuKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 menuDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(MenuApi.class), null, null, menuKind,
                null, menuApiFactory, 140);
        ((Collection) moduleDefinition.a).add(menuDefinition);

        // Same deferred-lookup pattern, producing PaymentApi.
        c.e.a.b_2 paymentApiFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        return (PaymentApi) ((ApiDataSource) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                        null)).create(PaymentApi.class);
                    }
                };
        org.koin.b.b.b_2 paymentKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 paymentDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(PaymentApi.class), null, null,
                paymentKind, null, paymentApiFactory, 140);
        ((Collection) moduleDefinition.a).add(paymentDefinition);

        // Same deferred-lookup pattern, producing PurchasableRewardsApi.
        c.e.a.b_2 purchasableRewardsApiFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        return (PurchasableRewardsApi) ((ApiDataSource) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                        null)).create(PurchasableRewardsApi.class);
                    }
                };
        org.koin.b.b.b_2 purchasableRewardsKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 purchasableRewardsDefinition = new org.koin.b.b.a_2<>("",
                c.e.b.n.a(PurchasableRewardsApi.class), null, null, purchasableRewardsKind, null,
                purchasableRewardsApiFactory, 140);
        ((Collection) moduleDefinition.a).add(purchasableRewardsDefinition);

        // SuggestedOrderRepository in CoreModule depends on this definition.
        c.e.a.b_2 suggestedOrderApiFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        return (SuggestedOrderApi) ((ApiDataSource) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                        null)).create(SuggestedOrderApi.class);
                    }
                };
        org.koin.b.b.b_2 suggestedOrderKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 suggestedOrderDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(SuggestedOrderApi.class),
                null, null, suggestedOrderKind, null, suggestedOrderApiFactory, 140);
        ((Collection) moduleDefinition.a).add(suggestedOrderDefinition);

        // Same deferred-lookup pattern, producing UpsellApi.
        c.e.a.b_2 upsellApiFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        return (UpsellApi) ((ApiDataSource) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                        null)).create(UpsellApi.class);
                    }
                };
        org.koin.b.b.b_2 upsellKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 upsellDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(UpsellApi.class), null, null,
                upsellKind, null, upsellApiFactory, 140);
        ((Collection) moduleDefinition.a).add(upsellDefinition);

        // Same deferred-lookup pattern, producing UserAddressApi.
        c.e.a.b_2 userAddressApiFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        return (UserAddressApi) ((ApiDataSource) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                        null)).create(UserAddressApi.class);
                    }
                };
        org.koin.b.b.b_2 userAddressKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 userAddressDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(UserAddressApi.class), null,
                null, userAddressKind, null, userAddressApiFactory, 140);
        ((Collection) moduleDefinition.a).add(userAddressDefinition);

        // Same deferred-lookup pattern, producing UserApi.
        c.e.a.b_2 userApiFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        return (UserApi) ((ApiDataSource) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(ApiDataSource.class), parameters),
                                        null)).create(UserApi.class);
                    }
                };
        org.koin.b.b.b_2 userKind = org.koin.b.b.b_2.Single;
        org.koin.b.b.a_2 userDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(UserApi.class), null, null, userKind,
                null, userApiFactory, 140);
        ((Collection) moduleDefinition.a).add(userDefinition);

        // The return value carries no data; the work of this method is the definitions added to
        // moduleDefinition.a above.
        return c.n.a;
    }
}
