package org.koin.android.ext.android

import android.app.Application
import android.content.Context
import org.koin.core.KoinContext
import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import org.koin.log.Logger
import org.koin.standalone.StandAloneContext

/**
 * Stand-in for Koin 1.0 (not served in a usable version): starts a new container with the
 * application (as Application and as Context), the given modules and properties.
 */
fun Application.startKoin(
    androidContext: Application,
    modules: List<Module>,
    extraProperties: Map<String, Any>,
    logger: Logger
) {
    val context = KoinContext()
    StandAloneContext.koinContext = context
    context.propertyResolver.properties.putAll(extraProperties)
    val android = module("") {
        single { androidContext }
        single<Context> { androidContext }
    }
    (listOf(android) + modules).forEach { context.instanceRegistry.declare(it().definitions) }
    // The logger gets only this line here; Koin 1.0 installs it for all its own messages.
    logger.info("[Koin] started with ${modules.size} modules")
}
