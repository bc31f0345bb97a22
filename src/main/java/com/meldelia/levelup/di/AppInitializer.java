/*
 * Starts dependency injection for the application. It joins the default module providers with
 * caller-supplied ones, collects appId, apiKey and deviceId as named properties, and hands both to
 * a KoinStarter through the Injector interface.
 */
package com.meldelia.levelup.di;

import android.app.Application;

import com.meldelia.levelup.core.device.DeviceIdentifier;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.AppIdProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Initializes the application dependency injection components
 */
public final class AppInitializer {

    public static final AppInitializer instance = new AppInitializer();

    private AppInitializer(){}

    /**
     *
     * @param application The application that will be injected with dependencies
     * @param moduleListOverrides Additional modules appended to the default modules
     */
    public static void initialize(final Application application, final List<? extends ModuleProvider> moduleListOverrides) {
        final Injector injector = new KoinStarter();

        // plus returns a new list with the overrides placed after the defaults, so neither input
        // list is changed.
        final List<ModuleProvider> moduleList = CollectionsKt.plus(Modules.instance.getModules(), moduleListOverrides);

        final long appId = AppIdProvider.getAppId(application);
        final String apiKey = application.getString(ResourceIds.StringIds.levelup_api_key);
        String deviceId = DeviceIdentifier.getDeviceId(application);
        // A null device id is replaced, so every property handed to the injector is non-null.
        if (deviceId == null) {
            deviceId = "";
        }

        // mapCapacity sizes the map so the three entries fit without resizing, and LinkedHashMap
        // keeps their insertion order.
        final Map<String, Object> properties = new LinkedHashMap<>(MapsKt.mapCapacity(3));
        properties.put("appId", appId);
        properties.put("apiKey", apiKey);
        properties.put("deviceId", deviceId);

        injector.inject(application,
                moduleList,
                properties);
    }
}
