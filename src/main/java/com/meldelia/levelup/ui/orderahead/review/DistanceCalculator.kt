/*
 * Wraps the platform's static Location.distanceBetween in an instance, with create as a factory.
 */
package com.meldelia.levelup.ui.orderahead.review

import android.location.Location

/**
 * Measures the distance between two points on the Earth.
 */
class DistanceCalculator {

    /**
     * @return the distance between the two points, in meters
     */
    fun distanceBetween(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Float {
        // Location.distanceBetween writes the distance into the first element. With a one-element
        // array it writes nothing else, since the bearings need more room.
        val results = FloatArray(1)
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results)
        return results[0]
    }

    companion object {
        fun create(): DistanceCalculator = DistanceCalculator()
    }
}
