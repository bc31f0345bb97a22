package com.meldelia.levelup.core.model.orderahead

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.annotation.model.ModelMarker

/**
 * An item suggested by an [Upsell].
 *
 * @param id ID of this item
 * @param name Name of this item
 * @param description Description of this item
 * @param imageUrl URL of the image of this item (nullable)
 * @param priceAmount Price amount of this item
 */
@ModelMarker("item")
public data class UpsellItem(
        val id: Long,
        val name: String,
        val description: String,
        val imageUrl: String?,
        val priceAmount: Long
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, description,
     * imageUrl, priceAmount.
     */
    public constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readLong())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The id and price are written as plain longs without a type tag, so the reading side must
        // use readLong for both.
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(imageUrl)
        dest.writeLong(priceAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UpsellItem?> = object : Parcelable.Creator<UpsellItem?> {
            override fun createFromParcel(parcel: Parcel): UpsellItem? {
                return UpsellItem(parcel)
            }

            override fun newArray(size: Int): Array<UpsellItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
