package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a gift card type, including support for custom amount gift cards.
 *
 * @param value the value of this `GiftCard` instance.
 * @param isCustomAmount `true` if the value of this `GiftCard` can vary, `false` if it's fixed.
 */
data class GiftCard(
    var value: MonetaryValue,

    /**
     * `true` if the value of this `GiftCard` can vary, `false` if it's fixed.
     */
    val isCustomAmount: Boolean
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GiftCard> = object : Parcelable.Creator<GiftCard> {
            override fun createFromParcel(source: Parcel): GiftCard {
                return GiftCard(source)
            }

            override fun newArray(size: Int): Array<GiftCard?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fields are read in the order writeToParcel writes them: the MonetaryValue first, then the
     * flag as an Int. Reordering either side breaks unparcelling.
     */
    constructor(src: Parcel) : this(
        value = src.readParcelable(MonetaryValue::class.java.classLoader)!!,
        isCustomAmount = src.readInt() == 1
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(value, flags)
        // Parcel has no boolean writer used here, so the flag goes out as 1 or 0; any other read
        // value becomes false.
        dest.writeInt(if (isCustomAmount) 1 else 0)
    }
}
