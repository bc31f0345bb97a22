/*
 * A list of suggested orders that can itself be parceled. writeToParcel writes the whole list as
 * one typed list, and CREATOR reads it back in the same order with SuggestedOrder.CREATOR.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The orders suggested at a location.
 */
public final class SuggestedOrderList extends ArrayList<SuggestedOrder> implements Parcelable {

    public static final Creator<SuggestedOrderList> CREATOR = new Creator<SuggestedOrderList>() {
        @Override
        public SuggestedOrderList createFromParcel(final Parcel in) {
            // Must mirror writeTypedList below; the two together preserve the order and size of
            // the list.
            return new SuggestedOrderList(in.createTypedArrayList(SuggestedOrder.CREATOR));
        }

        @Override
        public SuggestedOrderList[] newArray(final int size) {
            return new SuggestedOrderList[size];
        }
    };

    /**
     * Copies the given orders into this list.
     */
    public SuggestedOrderList(@NonNull final Collection<SuggestedOrder> orders) {
        super(orders);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this);
    }
}
