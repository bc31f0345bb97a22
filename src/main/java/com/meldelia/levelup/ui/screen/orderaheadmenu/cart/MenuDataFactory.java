/*
 * Holds an API data source with the menu and suggested-order API services built from it, plus an
 * Android context, a scheduler provider and a numeric id. The public constructor builds a default
 * data source from the context, using an ApiClient with the default JSON converter. It then hands
 * off to the private constructor, which derives both API services from that single source. Every
 * field is final and package-visible, so code in this package reads them directly.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.api.ApiConfig;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.ApiServices;
import com.meldelia.levelup.core.net.api.MenuApi;
import com.meldelia.levelup.core.net.api.SuggestedOrderApi;
import com.meldelia.levelup.h.SchedulerProvider;

public final class MenuDataFactory {

    final ApiDataSource dataSource;

    final MenuApi menuApi;

    final SuggestedOrderApi suggestedOrderApi;

    final Context context;

    final SchedulerProvider schedulers;

    final long id;

    private MenuDataFactory(final long id, final Context context, final SchedulerProvider schedulers, final ApiDataSource dataSource) {
        // Each check throws at once if a null reaches this Kotlin-style constructor, before any
        // field is set.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");
        Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");
        this.id = id;
        this.context = context;
        this.schedulers = schedulers;
        this.dataSource = dataSource;
        // Both services are created from the same dataSource object, so they go through the same
        // configured source.
        final MenuApi menuApi = ApiServices.menuApi(this.dataSource);
        // Throws if ApiServices returns no menu service, so menuApi is never null once
        // construction completes.
        Intrinsics.checkExpressionValueIsNotNull((Object)menuApi, "LevelUpApis.menus(dataSource)");
        this.menuApi = menuApi;
        this.suggestedOrderApi = ApiServices.suggestedOrderApi(this.dataSource);
    }

    public MenuDataFactory(final long id, final Context context, final SchedulerProvider schedulers) {
        // Builds the data source from an ApiClient over the same context before delegating, so
        // callers only supply id, context and schedulers.
        this(id, context, schedulers, ApiDataSourceFactory.create(context, (ApiConfig)new ApiClient(context, (JsonConverter)new DefaultJsonConverter())));
    }
}
