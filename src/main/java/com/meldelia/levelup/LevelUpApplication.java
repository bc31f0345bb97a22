/*
 * Starts dependency injection when the process starts, passing an empty list so only the default
 * modules are used.
 */
package com.meldelia.levelup;

import android.app.Application;

import com.meldelia.levelup.di.AppInitializer;

import java.util.Collections;

/**
 * The app's Application: starts dependency injection with the default modules.
 */
public class LevelUpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this, Collections.emptyList());
    }
}
