/*
 * Builds a PhoneCall navigation action from the captured location's phone number, for
 * emitNavigation in the call-click branch.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;

final class PhoneCallAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Location location;

    PhoneCallAction(Location location) {
        super(1);
        this.location = location;
    }

    @Override
    public final Object invoke(Object it) {
        Intrinsics.checkParameterIsNotNull((MapViewState) it, "it");
        NavigationAction.PhoneCall phoneCallAction;
        String phone = location.getPhone();
        // With no phone number it returns null, and emitNavigation then publishes nothing, so the
        // click has no visible effect.
        if (phone != null) {
            Intrinsics.checkExpressionValueIsNotNull(phone, "it");
            phoneCallAction = new NavigationAction.PhoneCall(phone);
        } else {
            phoneCallAction = null;
        }

        return phoneCallAction;
    }

}
