package com.meldelia.levelup.core.model.orderahead

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.util.DateFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Represents a recently completed Order Ahead order.
 *
 * @param orderNumber The order number in string form.
 * @param orderUrl The URL that refers to this order.
 * @param readyTime The scheduled time the order was to be ready. If set to [NO_READY_TIME]
 * (`-1L`), it indicates that the time was unavailable.
 * @param merchantName The merchant name of the order.
 * @param commentsFeedback The comments text value.
 * @param onTimeFeedback The on time feedback.
 * @param ratingsFeedback The ratings feedback.
 * @param feedbackSubmitted The feedback submitted boolean value.
 */
data class RecentlyCompletedOrder @JvmOverloads constructor(
        @get:JvmName("getOrderNumber") val orderNumber: String,
        val orderUrl: String,
        val readyTime: Long,
        @get:JvmName("getMerchantName") val merchantName: String,
        val commentsFeedback: String? = null,
        val onTimeFeedback: Boolean? = null,
        val ratingsFeedback: Int? = null,

        val feedbackSubmitted: Boolean = false
) : Parcelable {
    /**
     * Whether or not this order has an available time.
     */
    val hasReadyTime = readyTime != NO_READY_TIME

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side without
     * the other shifts every later value.
     */
    public constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readByte() != 0.toByte())

    /**
     * Returns the [readyTime] in locale-sensitive format.
     *
     * @param fallbackString The string to display in place of a date when a date is unavailable.
     */
    fun getReadyAtForDisplay(fallbackString: String = ""): String {
        // NO_READY_TIME is checked rather than formatted, so -1L never displays as a time just
        // before the epoch.
        return if (hasReadyTime) {
            // The format follows the device's default locale and time zone at call time, and a new
            // instance is made on each call.
            val dateFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
            dateFormat.format(Date(readyTime))
        } else fallbackString
    }

    /**
     * Whether or not this order is eligible for feedback.
     *
     * An order is eligible for feedback if:
     * 1. Feedback has not been submitted yet.
     * 2. The order has a ready time.
     * 3. The current time is at least [CACHED_MINUTES_AFTER_READY_TIME] minutes and at most
     *    [FEEDBACK_ELIGIBLE_HOURS_AFTER_READY_TIME] hours after the ready time.
     *
     * @return Whether or not this order is eligible for feedback.
     *
     * @see RecentlyCompletedOrder.NO_READY_TIME
     */
    fun isEligibleForFeedback(): Boolean {
        if (feedbackSubmitted) {
            return false
        }

        if (readyTime == NO_READY_TIME) {
            return false
        }

        // Same 30-minute threshold as isRecent, so an order stops being recent at the moment it
        // becomes eligible; at exactly 12:30 both are true.
        val fullyCachedTime = readyTime + TimeUnit.MINUTES.toMillis(CACHED_MINUTES_AFTER_READY_TIME.toLong())
        val stopCollectingFeedbackTime = readyTime +
                TimeUnit.HOURS.toMillis(FEEDBACK_ELIGIBLE_HOURS_AFTER_READY_TIME.toLong())

        val now = DateFactory.now().time

        // Both ends are inclusive. With a ready time of 12:00, feedback is allowed from 12:30
        // through 12:00 the next day.
        return fullyCachedTime <= now && stopCollectingFeedbackTime >= now
    }

    /**
     * Whether or not this order is recent.
     *
     * An order is recent if its ready time is no more than [CACHED_MINUTES_AFTER_READY_TIME]
     * minutes in the past.
     *
     * @return Whether or not this order is recent.
     *
     * @see RecentlyCompletedOrder.NO_READY_TIME
     */
    fun isRecent(): Boolean {
        if (readyTime == NO_READY_TIME) {
            return false
        }

        val fullyCachedTime = readyTime + TimeUnit.MINUTES.toMillis(CACHED_MINUTES_AFTER_READY_TIME.toLong())
        val now = DateFactory.now().time
        // A ready time in the future also counts as recent, since only the upper bound is checked.
        return now <= fullyCachedTime
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNumber)
        parcel.writeString(orderUrl)
        parcel.writeLong(readyTime)
        parcel.writeString(merchantName)
        parcel.writeString(commentsFeedback)
        // writeValue adds a type tag, so a null onTimeFeedback or ratingsFeedback survives and
        // comes back as null.
        parcel.writeValue(onTimeFeedback)
        parcel.writeValue(ratingsFeedback)
        // Written as a byte because Parcel has no boolean writer; the constructor reads it back
        // with readByte.
        parcel.writeByte(if (feedbackSubmitted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val CACHED_MINUTES_AFTER_READY_TIME = 30
        const val FEEDBACK_ELIGIBLE_HOURS_AFTER_READY_TIME = 24
        const val NO_READY_TIME = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<RecentlyCompletedOrder?> = object : Parcelable.Creator<RecentlyCompletedOrder?> {
            override fun createFromParcel(parcel: Parcel): RecentlyCompletedOrder? {
                return RecentlyCompletedOrder(parcel)
            }

            override fun newArray(size: Int): Array<RecentlyCompletedOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
