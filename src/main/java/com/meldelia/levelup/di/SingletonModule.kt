/*
 * Registers the scheduler provider and marker as Koin singles, so each is created once and shared;
 * the casts bind them under their interface types.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.i.Marker
import com.meldelia.levelup.i.MarkerImpl
import com.meldelia.levelup.h.DefaultSchedulerProvider
import com.meldelia.levelup.h.SchedulerProvider
import org.koin.dsl.context.ModuleDefinition as Module

internal object SingletonModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.apply {
            single { DefaultSchedulerProvider() as SchedulerProvider }

            single { MarkerImpl() as Marker }
        }
    }
}
