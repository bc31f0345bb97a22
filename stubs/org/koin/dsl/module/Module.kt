package org.koin.dsl.module

import org.koin.dsl.context.ModuleDefinition

/**
 * Stand-in for Koin 1.0 (not served in a usable version): a module, whose body runs when the
 * container starts.
 */
typealias Module = () -> ModuleDefinition

/**
 * @param path the module's path; every module of the app is the root one ("")
 * @return a module declaring what [definition] declares
 */
fun module(path: String, definition: ModuleDefinition.() -> Unit): Module = { ModuleDefinition().apply(definition) }
