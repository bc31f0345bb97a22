/*
 * Starts Koin for the application with the modules from every provider and the given properties,
 * with logging silenced by EmptyLogger.
 */
package com.meldelia.levelup.di

import android.app.Application
import org.koin.android.ext.android.startKoin
import org.koin.dsl.module.Module

class KoinStarter : Injector {

    override fun inject(
        application: Application,
        moduleLists: List<ModuleProvider>,
        properties: Map<String, Any>
    ) {
        // map on module list
        val modules = mutableListOf<Module>().apply {
            // Providers are read in list order, and each provider's modules keep their own order.
            moduleLists.forEach { moduleList ->
                addAll(moduleList.modules())
            }
        }

        // Start Koin
        application.startKoin(application, modules, properties, logger = org.koin.log.EmptyLogger())
    }
}
