/*
 * Rx function that wraps the list emitted by toList in FavoriteLocationsUseCase into a
 * LocationList. It expects a List of core model Location values.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;

import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

final class LocationListMapper implements Func1 {

    public static final LocationListMapper INSTANCE = new LocationListMapper();

    @Override
    public final Object call(Object obj) {
        return new LocationList((Collection<Location>) (List<Location>) obj);
    }

    LocationListMapper() {}
}
