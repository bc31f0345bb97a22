/*
 * When app constants finish loading, this restarts the activity's cart-items loader and starts its
 * configuration loader.
 */
package com.meldelia.levelup.ui.activity

import android.content.Context
import com.meldelia.levelup.core.model.AppConstants
import com.meldelia.levelup.ui.loader.callback.AppConstantsLoaderCallback as AppConstantsObserver

internal class AppConstantsLoaderCallback(
    private val activity: OrderAheadActivity,
    context: Context
) :
        AppConstantsObserver(context) {

    override fun onLoadFinished(constants: AppConstants) {

        // restartLoader reloads cart rows even though onCreate already started this loader, while
        // initLoader reuses a configuration loader that already exists.
        activity.supportLoaderManager.restartLoader(OrderAheadActivity.LOADER_CART_ITEMS, null,
                activity.CartItemsLoaderCallbacks())
        activity.supportLoaderManager.initLoader(OrderAheadActivity.LOADER_CONFIGURATION, null,
                activity.ConfigurationCallback())
    }
}
