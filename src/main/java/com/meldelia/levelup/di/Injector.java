package com.meldelia.levelup.di;

import android.app.Application;

import java.util.List;
import java.util.Map;

/**
 * Provides the ability to inject objects into Android components
 */
public interface Injector {
    /**
     * Called once with the full module list and start-up properties; the properties are keyed by
     * name, such as "appId", "apiKey" and "deviceId".
     */
    void inject(
            Application application,
            List<? extends ModuleProvider> modules,
            Map<String, ? extends Object> properties
    );
}
