package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A data class that defines the data and recipient information for the reward being transferred.
 */
public data class RewardTransfer(
    /**
     * The reward ID.
     */
    public val rewardId: String,
    /**
     * The recipient email address.
     */
    public val recipientEmail: String? = null,
    /**
     * The message that will be sent to the recipient.
     */
    public val recipientMessage: String? = null,
    /**
     * The recipient name.
     */
    public val recipientName: String? = null,
    /**
     * True if the transfer URL is enabled, false otherwise.
     */
    public val enableTransferUrl: Boolean = true
) : Parcelable {
    public constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt() == 1
    )

    /**
     * Order must match the Parcel constructor exactly; rewardId is read back with !!, so it is
     * never null on the write side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rewardId)
        dest.writeString(recipientEmail)
        dest.writeString(recipientMessage)
        dest.writeString(recipientName)
        // The flag is encoded as 1 or 0; reading treats anything but 1 as false.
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
        public val CREATOR: Parcelable.Creator<RewardTransfer> =
            object : Parcelable.Creator<RewardTransfer> {
                override fun createFromParcel(source: Parcel): RewardTransfer {
                    return RewardTransfer(source)
                }

                override fun newArray(size: Int): Array<RewardTransfer?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
