package com.meldelia.levelup.core.model.orderahead

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents a scope of time, day of week and date. Serializable, so that the models holding
 * timescopes write them to their parcels.
 *
 * @param endTime Time of day that this scope ends
 * @param startTime Time of day that this scope starts
 * @param endDay Day of week that this scope ends
 * @param startDay Day of week that this scope starts
 * @param endDate Date that this scope ends
 * @param startDate Date that this scope starts
 */
data class Timescope(
        @SerializedName("time_of_day_ends_at") val endTime: String?,
        @SerializedName("time_of_day_starts_at") val startTime: String?,
        @SerializedName("day_of_week_ends_at") val endDay: String?,
        @SerializedName("day_of_week_starts_at") val startDay: String?,
        @SerializedName("date_ends_at") val endDate: String?,
        @SerializedName("date_starts_at") val startDate: String?
) : Serializable
