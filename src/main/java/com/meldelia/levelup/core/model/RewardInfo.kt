package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/** Holds information related to the reward. */
public data class RewardInfo(
    /**
     * The email address associated with this reward.
     */
    var email: String = "",

    /**
     * The message associated with this reward, which may be null.
     */
    var message: String? = null,

    /**
     * The name associated with this reward, which may be null.
     */
    var name: String? = null,

    /**
     * The URL where the recipient could view the reward, which may be null.
     */
    var transferUrl: String? = null,

    /**
     * The type associated with this reward, which may be null.
     */
    var type : RewardInfo.Type? = null

) : Parcelable {

    /**
     * The type of reward.
     */
    public enum class Type {
        /**
         * Constant names are parcelled as strings, so renaming one breaks reading of existing
         * parcels.
         */
        GIFTCARD,
        REWARD
    }

    /**
     * Inflate from a [Parcel].
     */
    public constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()?.let { RewardInfo.Type.valueOf(it) })

    /**
     * Fields are written in constructor order; the Parcel constructor reads them back in that same
     * order, so adding or reordering a field must change both together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(message)
        dest.writeString(name)
        dest.writeString(transferUrl)
        // The enum goes over as its name, and valueOf on the read side throws if a renamed
        // constant meets an older parcel; null type writes null and reads back as null.
        dest.writeString(type?.toString())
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
        public val CREATOR: Parcelable.Creator<RewardInfo> =
                object : Parcelable.Creator<RewardInfo> {

                    override fun createFromParcel(source: Parcel): RewardInfo {
                        return RewardInfo(source)
                    }

                    override fun newArray(size: Int): Array<RewardInfo?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
