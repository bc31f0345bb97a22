/*
 * Combines the API and repository definition blocks into the module list the SDK hands to Koin.
 */
package com.meldelia.levelup.di;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.koin.dsl.context.ModuleDefinition;
import org.koin.dsl.module.ModuleKt;

/**
 * Koin module declarations for the core SDK.
 */
public final class LevelUpModules implements ModuleProvider {

    /**
     * Built once per instance. Both modules are declared under the same name; the repository
     * module resolves APIs from the API module.
     */
    private final List<Function0<ModuleDefinition>> modules = CollectionsKt.listOf(new Function0[]{
            ModuleKt.module(
                    "",
                    (Function1) new ApiModule(this)
            ),
            ModuleKt.module(
                    "",
                    (Function1) CoreModule.INSTANCE
            )
    });


    /**
     * Returns the same list on every call, not a new one.
     */
    @Override public final List<Function0<ModuleDefinition>> modules() {
        return modules;
    }
}
