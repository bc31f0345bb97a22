package com.meldelia.levelup.ui.activity

import android.content.Context
import com.meldelia.levelup.core.model.AppConstants
import com.meldelia.levelup.ui.loader.callback.AppConstantsObserver

/**
 * Once app constants load, starts the cart items and configuration loaders.
 */
internal class AppConstantsLoaderCallback(
    private val activity: OrderAheadActivity,
    context: Context
) :
        AppConstantsObserver(context) {

    override fun onConstantsLoaded(constants: AppConstants) {
        super.onConstantsLoaded(constants)

        activity.supportLoaderManager.b(OrderAheadActivity.LOADER_CART_ITEMS, null,
                com.meldelia.levelup.ui.activity.CartItemsLoaderCallbacks())
        activity.supportLoaderManager.a(OrderAheadActivity.LOADER_CONFIGURATION, null,
                com.meldelia.levelup.ui.activity.ConfigurationCallback())
    }
}
