package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.annotation.model.ModelMarker

/**
 * A reward that is available for purchase.
 *
 * @param customAttributes a [Map] of custom attributes associated with this object.
 * @param description a description of this reward.
 * @param id the ID of this reward.
 * @param name the name of this reward.
 * @param priceAmount the amount required to purchase this reward.
 */
@ModelMarker
data class PurchasableReward(

    /**
     * A [Map] of custom attributes associated with this object.
     */
    val customAttributes: Map<String, String>?,

    /**
     * Description of this reward.
     */
    val description: String,

    /**
     * ID of this object.
     */
    val id: Long,

    /**
     * Name of this reward.
     */
    val name: String,

    /**
     * The amount required to purchase this reward.
     */
    val priceAmount: Long
) : Parcelable {
    // The custom attributes are read back as a Serializable; anything that is not a Map becomes null.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        customAttributes = parcel.readSerializable() as? Map<String, String>,
        description = parcel.readString()!!,
        id = parcel.readLong(),
        name = parcel.readString()!!,
        priceAmount = parcel.readLong()
    )

    /**
     * `<String>` banner URL from the custom attributes.
     */
    val bannerUrl
        get() = customAttributes?.get(KEY_BANNER_URL)

    /**
     * `<String>` confirmation URL from the custom attributes.
     */
    val confirmationUrl
        get() = customAttributes?.get(KEY_CONFIRMATION_URL)

    /**
     * `<String>` detail URL from the custom attributes.
     */
    val detailUrl
        get() = customAttributes?.get(KEY_DETAIL_URL)

    /**
     * `<String>` short description from the custom attributes.
     */
    val shortDescription
        get() = customAttributes?.get(KEY_SHORT_DESCRIPTION)

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Write order must match the Parcel constructor: attributes, description, id, name,
     * priceAmount. The two Longs and two Strings alternate, so a swap would not fail loudly but
     * would misassign fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Map is copied into a HashMap so that it can be written as a Serializable.
        dest.writeSerializable(customAttributes?.let { HashMap(it) })
        dest.writeString(description)
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeLong(priceAmount)
    }

    companion object {
        /**
         * Keys looked up in customAttributes by the URL and short description getters; a missing
         * key or null map yields null.
         */
        private const val KEY_BANNER_URL = "banner_url"

        private const val KEY_CONFIRMATION_URL = "confirmation_url"

        private const val KEY_DETAIL_URL = "detail_url"

        private const val KEY_SHORT_DESCRIPTION = "short_description"

        /**
         * Creator required by Parcelable; it delegates to the Parcel constructor, which throws if
         * description or name was written as null.
         */
        @JvmField val CREATOR: Parcelable.Creator<PurchasableReward> = object : Parcelable.Creator<PurchasableReward> {
            override fun createFromParcel(source: Parcel): PurchasableReward {
                return PurchasableReward(source)
            }

            override fun newArray(size: Int): Array<PurchasableReward?> {
                return arrayOfNulls(size)
            }
        }
    }
}
