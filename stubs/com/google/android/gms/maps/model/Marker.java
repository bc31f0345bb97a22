package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Play services' Marker (Play services need their app on a device): one marker of the
 * in-memory map, with the options it was added with and the caller's tag.
 */
public final class Marker {

    private final List<Marker> map;
    final MarkerOptions options;
    private Object tag;

    public Marker(final List<Marker> map, final MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    /** Takes the marker off the map. */
    public void remove() {
        map.remove(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(final Object tag) {
        this.tag = tag;
    }
}
