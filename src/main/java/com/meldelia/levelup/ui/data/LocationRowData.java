/*
 * Pairs a location with its distance from the user for one list row, parcelled through
 * JsonParcelable.
 */
package com.meldelia.levelup.ui.data;

import com.meldelia.levelup.core.model.JsonParcelable;
import com.meldelia.levelup.core.model.Location;

/**
 * A location shown in a list row, with its distance from the user.
 *
 * @deprecated Bind views yourself.
 */
@Deprecated
public final class LocationRowData extends JsonParcelable {

    public static final Creator<LocationRowData> CREATOR = creator(LocationRowData.class);

    public final Location location;

    /**
     * Distance from the user in meters; negative when unknown.
     */
    public final float distance;

    public LocationRowData(final Location location, final float distance) {
        // Both fields are final, so a row never changes after it is built.
        this.location = location;
        this.distance = distance;
    }
}
