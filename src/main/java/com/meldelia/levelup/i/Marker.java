/*
 * Declares an empty interface with no methods; MarkerImpl is its shown implementer.
 */
package com.meldelia.levelup.i;

public interface Marker {
}
