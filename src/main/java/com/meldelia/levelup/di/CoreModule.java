/*
 * Registers four repository definitions, for grouped orders, locations, menus and suggested
 * orders, on the Koin module definition that invoke receives. Each factory lambda captures the
 * receiver and, when run, resolves the matching API interface from the same Koin context, then
 * wraps it in a new repository. Those APIs are the Single definitions that ApiModule adds. The
 * repository definitions are Factory, so every request builds a fresh repository around the same
 * shared API object. Lookups happen only when a repository is requested, so the ApiModule
 * definitions must be loaded into the context by then.
 */
package com.meldelia.levelup.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.meldelia.levelup.core.net.api.GroupedOrdersApi;
import com.meldelia.levelup.core.net.api.LocationApi;
import com.meldelia.levelup.core.net.api.MenuApi;
import com.meldelia.levelup.core.net.api.SuggestedOrderApi;
import com.meldelia.levelup.core.orders.GroupedOrdersRepository;
import com.meldelia.levelup.core.orders.LocationRepository;
import com.meldelia.levelup.core.orders.MenuRepository;
import com.meldelia.levelup.core.orders.SuggestedOrderRepository;

import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterList;
import org.koin.core.parameter.ParameterListKt;
import org.koin.dsl.context.ModuleDefinition;
import org.koin.dsl.definition.BeanDefinition;
import org.koin.dsl.definition.Kind;

import java.util.Collection;

/**
 * Defines core types used within the core SDK.
 */
final class CoreModule implements Function1 {

    /**
     * One shared, stateless instance; LevelUpModules passes it to the module DSL as the definition
     * block.
     */
    public static final CoreModule INSTANCE = new CoreModule();

    private CoreModule() {
    }


    /**
     * Called once by the module DSL with the module being built; it only appends definitions and
     * resolves nothing itself.
     */
    @Override public Object invoke(Object obj) {
        ModuleDefinition moduleDefinition = (ModuleDefinition) obj;
        Intrinsics.checkParameterIsNotNull(moduleDefinition, "receiver$0");

        // Runs on each GroupedOrdersRepository request. Each run resolves GroupedOrdersApi again,
        // and because that API is Single, every repository gets the same API object.
        Function1 groupedOrdersRepositoryFactory =
                new Function1() {
            @Override
            public final Object invoke(Object it) {
                Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                Function0 parameters = ParameterListKt.emptyParameterDefinition();
                // If GroupedOrdersApi is not defined in this Koin context, this lookup fails, and
                // so does the repository request.
                GroupedOrdersApi api = (GroupedOrdersApi) moduleDefinition.getKoinContext().getInstanceRegistry()
                        .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(GroupedOrdersApi.class), parameters), null);
                return new GroupedOrdersRepository(api);
            }
        };
        // Factory, unlike the Single APIs, so repositories are not shared: two injections yield
        // two distinct GroupedOrdersRepository objects.
        Kind groupedOrdersRepositoryKind = Kind.Factory;
        BeanDefinition groupedOrdersRepositoryDefinition = new BeanDefinition<>("",
                Reflection.getOrCreateKotlinClass(GroupedOrdersRepository.class), groupedOrdersRepositoryKind,
                groupedOrdersRepositoryFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(groupedOrdersRepositoryDefinition);

        // Same pattern for locations: a new LocationRepository per request, built on the single
        // LocationApi.
        Function1 locationRepositoryFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        LocationApi api = (LocationApi) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(LocationApi.class), parameters), null);
                        return new LocationRepository(api);
                    }
                };
        Kind locationRepositoryKind = Kind.Factory;
        BeanDefinition locationRepositoryDefinition = new BeanDefinition<>("",
                Reflection.getOrCreateKotlinClass(LocationRepository.class), locationRepositoryKind,
                locationRepositoryFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(locationRepositoryDefinition);

        // Builds a fresh MenuRepository around the shared MenuApi each time one is requested.
        Function1 menuRepositoryFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        MenuApi api = (MenuApi) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(MenuApi.class), parameters), null);
                        return new MenuRepository(api);
                    }
                };
        Kind menuRepositoryKind = Kind.Factory;
        BeanDefinition menuRepositoryDefinition = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(MenuRepository.class),
                menuRepositoryKind, menuRepositoryFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(menuRepositoryDefinition);

        // Builds a fresh SuggestedOrderRepository around the shared SuggestedOrderApi each time
        // one is requested.
        Function1 suggestedOrderRepositoryFactory =
                new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((ParameterList) it, "it");
                        Function0 parameters = ParameterListKt.emptyParameterDefinition();
                        SuggestedOrderApi api = (SuggestedOrderApi) moduleDefinition.getKoinContext().getInstanceRegistry()
                                .resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(SuggestedOrderApi.class), parameters), null);
                        return new SuggestedOrderRepository(api);
                    }
                };
        Kind suggestedOrderRepositoryKind = Kind.Factory;
        BeanDefinition suggestedOrderRepositoryDefinition = new BeanDefinition<>("",
                Reflection.getOrCreateKotlinClass(SuggestedOrderRepository.class), suggestedOrderRepositoryKind,
                suggestedOrderRepositoryFactory);
        ((Collection) moduleDefinition.getDefinitions()).add(suggestedOrderRepositoryDefinition);

        // The return value carries no data; the work of this method is the four definitions added
        // to moduleDefinition.getDefinitions() above.
        return Unit.INSTANCE;
    }
}
