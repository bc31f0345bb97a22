/*
 * Lets a model cross a Parcel as a single JSON string. writeToParcel serialises the whole object
 * with the shared GSON instance, and each subclass's CREATOR, made by creator, reads that string
 * back into the subclass. Both directions use GsonModelFactory.GSON, so a model's fields must be
 * ones that instance can both write and read.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import java.lang.reflect.Array;

/**
 * A model that is parcelled as its JSON.
 */
public abstract class JsonParcelable implements Parcelable {

    /**
     * @param type the model class
     * @return a creator that reads models of the class written by {@link #writeToParcel}
     */
    @NonNull
    public static <T> Creator<T> creator(@NonNull final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(final Parcel source) {
                return GsonModelFactory.GSON.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(final int size) {
                // Array.newInstance builds an array of the real class, because a generic T[]
                // cannot be created directly.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(GsonModelFactory.GSON.toJson(this));
    }
}
