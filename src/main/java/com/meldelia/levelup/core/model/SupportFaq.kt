package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Patterns

/**
 * Data class representing a single set of FAQ question/answer data.
 */
public data class SupportFaq(
    /**
     * The FAQ question.
     */
    public val question: String,

    /**
     * The destination to be displayed when the FAQ is tapped.
     */
    public val destination: String
) : Parcelable {

    /**
     * Possible destination types available.
     */
    public enum class DestinationType {
        /** Fallback destination when no other type matches. */
        LEVELUP,
        /** URL (Web) destination. */
        URL,
        /** Email client destination. */
        EMAIL,
        /** Missed points destination. */
        MISSED_POINTS
    }

    /**
     * Inflate from a [Parcel].
     */
    public constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!
    )

    /**
     * Written in the order the Parcel constructor reads; both fields are read back with !!, so
     * neither may be null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeString(destination)
    }

    /**
     * Gets the [com.meldelia.levelup.core.model.SupportFaq.DestinationType] for this FAQ.
     *
     * @return the destination's type
     */
    public fun getDestinationType(): DestinationType = when {
        // Order matters: the URL check runs first, so a destination matching both patterns counts
        // as URL, and "missed_points" is only reached if neither pattern matches it.
        Patterns.WEB_URL.matcher(destination).matches() -> DestinationType.URL
        Patterns.EMAIL_ADDRESS.matcher(destination).matches() -> DestinationType.EMAIL
        // Exact, case-sensitive comparison; any destination matching no earlier case falls back to
        // LEVELUP.
        destination == MISSED_POINTS -> DestinationType.MISSED_POINTS
        else -> DestinationType.LEVELUP
    }

    /**
     * No file descriptors are parcelled.
     */
    override fun describeContents(): Int = 0

    public companion object {
        /**
         * Destination identifier for missed points FAQ.
         */
        private const val MISSED_POINTS = "missed_points"

        /**
         * Parcel.Creator for this class.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<SupportFaq> = object : Parcelable.Creator<SupportFaq> {

            override fun createFromParcel(source: Parcel): SupportFaq {
                return SupportFaq(source)
            }

            override fun newArray(size: Int): Array<SupportFaq?> {
                return arrayOfNulls(size)
            }
        }
    }
}
