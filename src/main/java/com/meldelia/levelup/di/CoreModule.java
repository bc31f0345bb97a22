package com.meldelia.levelup.di;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.net.api.GroupedOrdersApi;
import com.meldelia.levelup.core.net.api.LocationApi;
import com.meldelia.levelup.core.net.api.MenuApi;
import com.meldelia.levelup.core.net.api.SuggestedOrderApi;
import com.meldelia.levelup.core.orders.GroupedOrdersRepository;
import com.meldelia.levelup.core.orders.LocationRepository;
import com.meldelia.levelup.core.orders.MenuRepository;
import com.meldelia.levelup.core.orders.SuggestedOrderRepository;

import org.koin.a.c.b_2$a;

import java.util.Collection;

/**
 * Defines core types used within the core SDK.
 */
final class CoreModule implements c.e.a.b_2 {

    /**
     * Stateless, so one shared instance is handed to LevelUpModules instead of a new one per
     * provider.
     */
    public static final CoreModule INSTANCE = new CoreModule();

    private CoreModule() {
    }


    /**
     * Adds one Factory definition per repository. Each factory resolves the matching API interface
     * declared in ApiModule.
     */
    @Override public Object a(Object obj) {
        org.koin.b.a.a_2 moduleDefinition = (org.koin.b.a.a_2) obj;
        // Fails fast when the receiver is null, before any definition is added.
        Intrinsics.checkParameterIsNotNull(moduleDefinition, "receiver$0");

        c.e.a.b_2 groupedOrdersRepositoryFactory =
                new c.e.a.b_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                // GroupedOrdersApi must be declared under the empty name in the same container.
                // LevelUpModules lists ApiModule alongside this module for that reason.
                GroupedOrdersApi api = (GroupedOrdersApi) moduleDefinition.f.a
                        .a(new org.koin.a.b.g_2("", c.e.b.n.a(GroupedOrdersApi.class), parameters), null);
                return new GroupedOrdersRepository(api);
            }
        };
        // Factory, so every request builds a new repository. All of them wrap the one Single
        // GroupedOrdersApi from ApiModule.
        org.koin.b.b.b_2 groupedOrdersRepositoryKind = org.koin.b.b.b_2.Factory;
        org.koin.b.b.a_2 groupedOrdersRepositoryDefinition = new org.koin.b.b.a_2<>("",
                c.e.b.n.a(GroupedOrdersRepository.class), null, null, groupedOrdersRepositoryKind, null,
                groupedOrdersRepositoryFactory, 140);
        ((Collection) moduleDefinition.a).add(groupedOrdersRepositoryDefinition);

        // Same pattern: each new LocationRepository wraps the shared LocationApi.
        c.e.a.b_2 locationRepositoryFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        LocationApi api = (LocationApi) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(LocationApi.class), parameters), null);
                        return new LocationRepository(api);
                    }
                };
        // Factory, so repositories are not reused between requests even though their API is.
        org.koin.b.b.b_2 locationRepositoryKind = org.koin.b.b.b_2.Factory;
        org.koin.b.b.a_2 locationRepositoryDefinition = new org.koin.b.b.a_2<>("",
                c.e.b.n.a(LocationRepository.class), null, null, locationRepositoryKind, null,
                locationRepositoryFactory, 140);
        ((Collection) moduleDefinition.a).add(locationRepositoryDefinition);

        // Same pattern: each new MenuRepository wraps the shared MenuApi.
        c.e.a.b_2 menuRepositoryFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        MenuApi api = (MenuApi) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(MenuApi.class), parameters), null);
                        return new MenuRepository(api);
                    }
                };
        org.koin.b.b.b_2 menuRepositoryKind = org.koin.b.b.b_2.Factory;
        org.koin.b.b.a_2 menuRepositoryDefinition = new org.koin.b.b.a_2<>("", c.e.b.n.a(MenuRepository.class),
                null, null, menuRepositoryKind, null, menuRepositoryFactory, 140);
        ((Collection) moduleDefinition.a).add(menuRepositoryDefinition);

        // Same pattern: each new SuggestedOrderRepository wraps the shared SuggestedOrderApi.
        c.e.a.b_2 suggestedOrderRepositoryFactory =
                new c.e.a.b_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkParameterIsNotNull((org.koin.a.c.a_2) it, "it");
                        c.e.a.a_2 parameters = (c.e.a.a_2) b_2$a.a;
                        SuggestedOrderApi api = (SuggestedOrderApi) moduleDefinition.f.a
                                .a(new org.koin.a.b.g_2("", c.e.b.n.a(SuggestedOrderApi.class), parameters), null);
                        return new SuggestedOrderRepository(api);
                    }
                };
        org.koin.b.b.b_2 suggestedOrderRepositoryKind = org.koin.b.b.b_2.Factory;
        org.koin.b.b.a_2 suggestedOrderRepositoryDefinition = new org.koin.b.b.a_2<>("",
                c.e.b.n.a(SuggestedOrderRepository.class), null, null, suggestedOrderRepositoryKind, null,
                suggestedOrderRepositoryFactory, 140);
        ((Collection) moduleDefinition.a).add(suggestedOrderRepositoryDefinition);

        // The return value carries no data; the work of this method is the four definitions added
        // to moduleDefinition.a above.
        return c.n.a;
    }
}
