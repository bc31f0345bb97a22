/*
 * Holds the fixed default list of module providers, created once at class load. AppInitializer
 * appends caller overrides after these three.
 */
package com.meldelia.levelup.di;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Modules {

    public static final Modules instance = new Modules();

    private Modules(){}

    private static final List<ModuleProvider> modules = CollectionsKt.listOf(
            new LevelUpModules(),
            new DataModules(),
            new AppModules()
    );

    public static List<ModuleProvider> getModules() {
        return modules;
    }
}
