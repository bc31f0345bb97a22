package com.meldelia.levelup.ui.screen.revieworder

/**
 * The review-order screen's settings, read from the app's resources, and the error message the
 * screen was started with.
 */
class ReviewOrderSettings(
        @JvmField val contactInfoRequired: Boolean,
        /** The dollar tip, in cents, when tips are not by percent. */
        @JvmField val defaultMonetaryTip: Int,
        @JvmField val defaultPercentTip: Int,
        /** Whether a tip change prices the order again. */
        @JvmField val tipRefreshEnabled: Boolean,
        @JvmField val readyTimeSelectionEnabled: Boolean,
        @JvmField val refreshOrderOnReadyDayChange: Boolean,
        @JvmField val percentTipsEnabled: Boolean,
        @JvmField val multiCardPickerEnabled: Boolean,
        @JvmField val errorMessage: String?
)
