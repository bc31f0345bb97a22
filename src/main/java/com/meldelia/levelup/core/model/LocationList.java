/*
 * A page of locations that is itself an ArrayList and also carries the URL of the next page, which
 * is null on the last page. writeToParcel writes the locations as a typed list, each through
 * Location's JSON creator, and then the link. CREATOR reads them back in that same order, so the
 * two must change together.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A page of locations, with the link to the next page if there is one.
 */
public final class LocationList extends ArrayList<Location> implements Parcelable {

    public static final Creator<LocationList> CREATOR = new Creator<LocationList>() {
        @Override
        public LocationList createFromParcel(final Parcel in) {
            final ArrayList<Location> locations = in.createTypedArrayList(Location.CREATOR);
            return new LocationList(locations, in.readString());
        }

        @Override
        public LocationList[] newArray(final int size) {
            return new LocationList[size];
        }
    };

    @Nullable
    private final String nextPageLink;

    /**
     * For a single page or the last one: the next-page link is null.
     */
    public LocationList(@NonNull final Collection<Location> locations) {
        this(locations, null);
    }

    /**
     * @param nextPageLink the URL of the next page, or null on the last page
     */
    public LocationList(@NonNull final Collection<Location> locations,
            @Nullable final String nextPageLink) {
        // Copies the locations, so later changes to the passed collection do not show in this
        // list.
        super(locations);
        this.nextPageLink = nextPageLink;
    }

    @Nullable
    public String getNextPageLink() {
        return nextPageLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this);
        dest.writeString(nextPageLink);
    }
}
