/*
 * An RxJava error action that reports a failed location lookup to OrderAheadActivity as a null
 * pickup location, whatever the error.
 */
package com.meldelia.levelup.ui.activity

import rx.functions.Action1

/**
 * Without the device's location no pickup location is found.
 */
internal class LocationErrorAction(private val activity: OrderAheadActivity) : Action1<Throwable> {

    override fun call(error: Throwable) {
        activity.onPickupLocationFound(null)
    }
}
