package com.meldelia.levelup.core.model.orderahead

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.annotation.model.ModelMarker

/**
 * Represents a set of suggested items to add on to an existing [Order].
 *
 * @param id ID of this upsell
 * @param prompt Text to show to the user about the [Upsell.items]
 * @param showPrices Whether or not the [Upsell.items]' [UpsellItem.priceAmount] should be displayed
 * @param items Items that are suggestions for adding to the user's order
 */
@ModelMarker
public data class Upsell(
        val id: Long,
        val prompt: String,
        val showPrices: Boolean,
        @SuppressWarnings("WeakerAccess")
        val items: List<UpsellItem>
) : Parcelable {

    /**
     * Order must match writeToParcel: id as a tagged value, prompt, a one-byte flag, then the
     * list.
     */
    public constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readArrayList(UpsellItem::class.java.classLoader) as List<UpsellItem>)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(prompt)
        parcel.writeByte(if (showPrices) 1 else 0)
        // writeList writes each element with its own type tag, so the list may mix element types
        // only if each one can be parcelled.
        parcel.writeList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Upsell?> = object : Parcelable.Creator<Upsell?> {
            override fun createFromParcel(parcel: Parcel): Upsell? {
                return Upsell(parcel)
            }

            override fun newArray(size: Int): Array<Upsell?> {
                return arrayOfNulls(size)
            }
        }
    }
}
