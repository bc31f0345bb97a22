/*
 * Contract for a group of dependency-injection module definitions, each supplied lazily as a
 * function that builds a Koin ModuleDefinition.
 */
package com.meldelia.levelup.di;

import java.util.List;

import kotlin.jvm.functions.Function0;

import org.koin.dsl.context.ModuleDefinition;

/**
 * Provides modules for dependency injection
 */
public interface ModuleProvider {
    List<Function0<ModuleDefinition>> modules();
}
