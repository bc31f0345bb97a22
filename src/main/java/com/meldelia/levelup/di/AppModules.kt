/*
 * Supplies the two address-editing Koin modules as one provider list.
 */
package com.meldelia.levelup.di

import org.koin.dsl.module.Module

class AppModules : ModuleProvider {

    override fun modules(): List<Module> =
        listOf(
            EditAddressDefinition,
            EditDeliveryAddressDefinition
        )
}
