package org.koin.android.viewmodel.ext.android

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelStoreOwner
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.standalone.StandAloneContext

/**
 * Stand-in for Koin 1.0 (not served in a usable version): the owner's view model of type T, made
 * by the started container with [parameters] the first time it is read and kept in the owner's
 * store.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.viewModel(noinline parameters: ParameterDefinition): Lazy<T> =
    lazy {
        // Only T's unnamed definition is looked up; Koin 1.0 also takes a name and key.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
                StandAloneContext.koinContext.instanceRegistry.resolve(InstanceRequest("", T::class, parameters))
        }).get(T::class.java)
    }
