/*
 * An RxJava action that takes a successful location state and asks OrderAheadActivity to load the
 * location list around the location it carries.
 */
package com.meldelia.levelup.ui.activity

import com.meldelia.levelup.loaders.LocationState
import rx.functions.Action1

/**
 * Loads the locations near the device's location once it is found.
 */
internal class LocationFoundAction(private val activity: OrderAheadActivity) : Action1<LocationState.LocationSuccessState> {

    override fun call(state: LocationState.LocationSuccessState) {
        activity.loadLocationList(state.location)
    }
}
