package com.meldelia.levelup.di

import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter
import org.koin.dsl.module.module

/**
 * Koin Factory definition for Edit Address Presenter.
 */
val EditAddressDefinition = module("") {
    // Each request builds a new presenter; get() needs a registered repository.
    factory {
        AddressFormPresenter(
            get()
        )
    }
}
