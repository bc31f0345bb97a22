package org.koin.android.viewmodel.ext.koin

import android.arch.lifecycle.ViewModel
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.Definition

/**
 * Stand-in for Koin 1.0 (not served in a usable version): declares a view model, made new for
 * each screen that asks for one.
 */
inline fun <reified T : ViewModel> ModuleDefinition.viewModel(noinline definition: Definition<T>) = factory(definition)
