/*
 * Registers a Koin view model factory for EditDeliveryAddressViewModel.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressViewModel
import org.koin.android.viewmodel.ext.koin.viewModel
import org.koin.dsl.module.module

/**
 * Koin Factory definition for Edit Delivery Address ViewModel.
 */
val EditDeliveryAddressDefinition = module("") {
    // The first UserAddressParameter passed supplies the address; if none is passed, first throws
    // NoSuchElementException.
    viewModel { parameters ->
        EditDeliveryAddressViewModel(
            (parameters.values.first { it is UserAddressParameter } as UserAddressParameter).userAddress,
            get()
        )
    }
}
