package com.meldelia.levelup.ui.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Holds the saved-state types shared by the views in this package.
 */
public interface SavedStateHolder {

    /**
     * A {@link View.BaseSavedState} containing a single float primitive.
     */
    final class FloatSavedState extends View.BaseSavedState {

        /**
         * Static method to create this class from a parcelable.
         */
        public static final Parcelable.Creator<FloatSavedState> CREATOR =
                new Parcelable.Creator<FloatSavedState>() {

                    @Override
                    public FloatSavedState createFromParcel(@NonNull final Parcel parcel) {
                        return new FloatSavedState(parcel);
                    }

                    @Override
                    public FloatSavedState[] newArray(final int size) {
                        return new FloatSavedState[size];
                    }
                };

        /**
         * Float value.
         */
        final float value;

        /**
         * Constructor that accepts a parcel.
         *
         * @param state to save
         * @param value float value
         */
        public FloatSavedState(@NonNull final Parcelable state, final float value) {
            // The superclass state is written to the parcel first, so writeToParcel and the parcel
            // constructor must handle the float in the same order after it.
            super(state);

            this.value = value;
        }

        /**
         * Constructor that deconstructs a parcel.
         *
         * @param parcel to deconstruct.
         */
        public FloatSavedState(@NonNull final Parcel parcel) {
            super(parcel);

            // Reads the float after the super state, matching the write order in writeToParcel.
            value = parcel.readFloat();
        }

        @Override
        public final void writeToParcel(@NonNull final Parcel parcel, final int flags) {
            super.writeToParcel(parcel, flags);

            parcel.writeFloat(value);
        }
    }
}
