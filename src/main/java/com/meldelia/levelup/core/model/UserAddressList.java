/*
 * The user's saved addresses as an ArrayList that can be parcelled. writeToParcel writes them as a
 * typed list, each through UserAddress's JSON creator, and CREATOR reads that list back into a new
 * UserAddressList. Unlike LocationList, it carries no next-page link.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The user's addresses.
 */
public final class UserAddressList extends ArrayList<UserAddress> implements Parcelable {

    public static final Creator<UserAddressList> CREATOR = new Creator<UserAddressList>() {
        @Override
        public UserAddressList createFromParcel(final Parcel in) {
            return new UserAddressList(in.createTypedArrayList(UserAddress.CREATOR));
        }

        @Override
        public UserAddressList[] newArray(final int size) {
            return new UserAddressList[size];
        }
    };

    public UserAddressList(@NonNull final Collection<UserAddress> addresses) {
        super(addresses);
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
