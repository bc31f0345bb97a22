/*
 * Sorts locations nearest first relative to one fixed user address, using the distance calculator
 * held by a NearestLocationFinder.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.UserAddress;

import java.util.Comparator;

/** Orders locations by their distance from the address. */
public final class DistanceComparator<T> implements Comparator<T> {
    final UserAddress address;
    final NearestLocationFinder finder;

    public DistanceComparator(NearestLocationFinder nearestLocationFinder, UserAddress userAddress) {
        this.finder = nearestLocationFinder;
        this.address = userAddress;
    }

    @Override
    public final int compare(T t, T t2) {
        // Elements are cast to Location, so any other type throws ClassCastException. Both
        // distances are recomputed on every comparison and compared as boxed Floats, which puts
        // NaN after every number.
        Location location1 = (Location) t;
        Comparable valueOf = (Comparable) Float.valueOf(this.finder.distanceCalculator.distanceBetween(location1.getLatitude(), location1.getLongitude(), this.address.getLatitude(), this.address.getLongitude()));
        Location location2 = (Location) t2;
        return kotlin.comparisons.ComparisonsKt.compareValues(valueOf, (Comparable) Float.valueOf(this.finder.distanceCalculator.distanceBetween(location2.getLatitude(), location2.getLongitude(), this.address.getLatitude(), this.address.getLongitude())));
    }
}
