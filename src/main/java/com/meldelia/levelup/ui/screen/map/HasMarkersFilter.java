/*
 * Passes only marker states that hold at least one marker, so empty publications never reach
 * markerStates.
 */
package com.meldelia.levelup.ui.screen.map;

import java.util.Collection;

final class HasMarkersFilter<T, R> implements rx.functions.Func1 {
    public static final HasMarkersFilter INSTANCE = new HasMarkersFilter<>();

    @Override
    public final Object call(Object it) {
        MarkerState state = (MarkerState) it;
        return !((Collection) state.markers).isEmpty();
    }
}
