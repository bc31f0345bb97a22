/*
 * An RxJava action that forwards each non-null configuration it receives to OrderAheadActivity.
 */
package com.meldelia.levelup.ui.activity

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration
import rx.functions.Action1

/**
 * Hands each stored order ahead configuration to the activity's configuration callback.
 */
internal class ConfigurationAction(private val activity: OrderAheadActivity) : Action1<OrderAheadConfiguration?> {

    override fun call(configuration: OrderAheadConfiguration?) {
        // Null emissions are dropped, so the callback only ever sees a configuration; each call
        // builds a fresh ConfigurationCallback on the activity.
        if (configuration != null) {
            activity.ConfigurationCallback().onConfigurationLoaded(configuration)
        }
    }
}
