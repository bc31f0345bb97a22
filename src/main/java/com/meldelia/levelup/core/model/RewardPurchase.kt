package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A data class that defines the reward to purchase and whether the purchase model should have its
 * transfer URL enabled, which signifies that the user agreed to send an URL message for the reward.
 */
public data class RewardPurchase(
    /**
     * The purchasable reward ID to buy.
     */
    public val purchasableRewardId: Long,
    /**
     * True if the transfer URL is enabled, false otherwise.
     */
    public val enableTransferUrl: Boolean = true
) : Parcelable {
    public constructor(source: Parcel) : this(
        source.readLong(),
        source.readInt() == 1
    )

    /**
     * Must mirror the Parcel constructor: the long first, then the flag as an int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(purchasableRewardId)
        // Parcel has no boolean write here, so the flag goes as 1 or 0; reading treats only 1 as
        // true, so any other int becomes false.
        dest.writeInt(if (enableTransferUrl) 1 else 0)
    }

    /**
     * No file descriptors are parcelled.
     */
    override fun describeContents(): Int = 0

    public companion object {
        /**
         * Parcel.Creator for this class.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<RewardPurchase> =
            object : Parcelable.Creator<RewardPurchase> {
                override fun createFromParcel(source: Parcel): RewardPurchase {
                    return RewardPurchase(source)
                }

                override fun newArray(size: Int): Array<RewardPurchase?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
