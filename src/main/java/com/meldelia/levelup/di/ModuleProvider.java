package com.meldelia.levelup.di;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Provides modules for dependency injection
 */
public interface ModuleProvider {
    /**
     * Each function yields one module, so modules can be built lazily when the container loads
     * them.
     */
    List<Function0<org.koin.b.a.a_2>> modules();
}
