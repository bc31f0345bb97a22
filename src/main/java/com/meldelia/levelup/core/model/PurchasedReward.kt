/*
 * Holds the price paid for a purchased reward and its transfer URL, and makes it Parcelable so it
 * can be written to a Parcel and rebuilt from one.
 */
package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A reward that has been purchased.
 *
 * @param priceAmount the amount paid for this reward.
 * @param transferUrl the transfer URL.
 */
data class PurchasedReward(
    val priceAmount: Long,
    val transferUrl: String
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PurchasedReward> = object : Parcelable.Creator<PurchasedReward> {
            override fun createFromParcel(source: Parcel): PurchasedReward {
                return PurchasedReward(source)
            }

            override fun newArray(size: Int): Array<PurchasedReward?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them, the Long and then the
     * String; a null string fails at the non-null assertion.
     */
    constructor(src: Parcel) : this(
        priceAmount = src.readLong(),
        transferUrl = src.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(priceAmount)
        dest.writeString(transferUrl)
    }
}
