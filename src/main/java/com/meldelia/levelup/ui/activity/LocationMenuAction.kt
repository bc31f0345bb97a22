/*
 * An RxJava action that ignores the value it receives and applies the location captured at
 * construction, which may be null, to OrderAheadActivity.
 */
package com.meldelia.levelup.ui.activity

import com.meldelia.levelup.core.model.Location
import rx.functions.Action1

/**
 * Once the previous location's menu is evicted, selects the new location.
 */
internal class LocationMenuAction(private val activity: OrderAheadActivity,
                                  private val location: Location?) : Action1<Any?> {

    override fun call(ignored: Any?) {
        activity.applyLocation(location)
    }
}
