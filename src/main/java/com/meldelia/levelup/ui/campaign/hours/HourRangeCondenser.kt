package com.meldelia.levelup.ui.campaign.hours

import com.meldelia.levelup.core.model.hours.TimeOfDay

internal object HourRangeCondenser {

    /**
     * Transforms a list of available ranges to a smaller, more condensed list of available ranges.
     * The ranges are sorted first, then:
     *
     * <ol>
     * <li>Two neighbouring ranges are merged into one when the first closes at 23:59 and the
     * second opens at midnight, and neither is open all day.
     * <li>Ranges on consecutive days with the same date range and time range are merged into one.
     * </ol>
     */
    @JvmStatic
    fun condense(availableRanges: List<AvailableRange>): List<AvailableRange> {
        // The sort relies on AvailableRange's natural ordering, which puts neighbouring days next
        // to each other for both passes below.
        val orderedRanges = if (availableRanges.size > 1) {
            availableRanges.sorted()
        } else {
            availableRanges.toList()
        }

        val tmpAvailableRangeList = mutableListOf<AvailableRange>()
        // Zero or one range skips the pairing pass, so an empty input returns an empty list.
        if (orderedRanges.size != 1) {

            // Walk through neighbouring pairs, wrapping a range that runs to midnight into the
            // range that starts at midnight on the next day.
            var currentRange = 1
            while (currentRange < orderedRanges.size) {
                // The two-element window is a view over orderedRanges, so it always has size two
                // and the size check below always passes.
                val groupedAvailableRangeList = orderedRanges.subList(currentRange - 1, currentRange + 1)
                val firstAvailableRange = groupedAvailableRangeList[0]
                val secondAvailableRange = groupedAvailableRangeList[1]
                val groupedTimeScopeRanges = groupedAvailableRangeList.map { it.timeRange }
                val shouldBeMerged = groupedTimeScopeRanges.size != 1
                        && groupedTimeScopeRanges[0].closesAt == TimeOfDay(23, 59)
                        && !groupedTimeScopeRanges[0].openAllDay
                        && groupedTimeScopeRanges[1].opensAtMidnight
                        && !groupedTimeScopeRanges[1].openAllDay

                if (shouldBeMerged) {
                    // wrap the second time range into the first, skipping the second range.
                    tmpAvailableRangeList.add(AvailableRange(
                            firstAvailableRange.dateRange,
                            firstAvailableRange.dayRange,
                            firstAvailableRange.timeRange.wrapToRangeOnNextDay(secondAvailableRange.timeRange)))
                    // Both ranges of the pair are consumed, so the second is never compared with
                    // the range after it.
                    currentRange += 2

                    // The last range has no pair left, so keep it as it is.
                    if (currentRange == orderedRanges.size) {
                        tmpAvailableRangeList.add(orderedRanges.last())
                    }
                } else {
                    // add the first range, and the second too if it is the last one.
                    tmpAvailableRangeList.add(firstAvailableRange)
                    currentRange += 1

                    // This is an equality check, not an index check, so a range equal to the last
                    // one but earlier in the list is also added here.
                    if (secondAvailableRange == orderedRanges.last()) {
                        tmpAvailableRangeList.add(secondAvailableRange)
                    }
                }
            }
        } else {
            tmpAvailableRangeList.addAll(orderedRanges)
        }

        // Group ranges on consecutive days that share the same date range and time range, and
        // merge each group into a single range.
        val groupedTmpAvailableRangeList = mutableListOf<AvailableRange>()
        val tmpAvailableItemsList = mutableListOf<AvailableRange>()
        // Assumes a non-empty list. The group takes the first entry's date and time ranges and
        // spans from the first start day to the last end day.
        fun combineEntries(_tmpAvailableItemsList: List<AvailableRange>): AvailableRange {
            return AvailableRange(
                    _tmpAvailableItemsList.first().dateRange,
                    TimescopeRange(_tmpAvailableItemsList.first().dayRange.start,
                            _tmpAvailableItemsList.last().dayRange.end), _tmpAvailableItemsList.first().timeRange)
        }

        // A run breaks when the date range or time range differs, or the next range does not start
        // on the day after the previous end. For example Mon–Tue then Wed with the same hours
        // becomes Mon–Wed.
        tmpAvailableRangeList.forEach { tmpAvailableRange ->
            if (!tmpAvailableItemsList.isEmpty() &&
                    !(tmpAvailableItemsList.last().dateRange == tmpAvailableRange.dateRange
                     && tmpAvailableItemsList.last().timeRange == tmpAvailableRange.timeRange
                     && tmpAvailableItemsList.last().dayRange.end.next == tmpAvailableRange.dayRange.start)) {
                groupedTmpAvailableRangeList.add(combineEntries(tmpAvailableItemsList))
                tmpAvailableItemsList.clear()
            }
            tmpAvailableItemsList.add(tmpAvailableRange)
        }

        // Merge the last group.
        if (!tmpAvailableItemsList.isEmpty()) {
            groupedTmpAvailableRangeList.add(combineEntries(tmpAvailableItemsList))
        }

        return groupedTmpAvailableRangeList
    }
}
