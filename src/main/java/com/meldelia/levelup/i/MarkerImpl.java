/*
 * Implements Marker, which declares nothing, so this class needs no members.
 */
package com.meldelia.levelup.i;

public final class MarkerImpl implements Marker {
}
