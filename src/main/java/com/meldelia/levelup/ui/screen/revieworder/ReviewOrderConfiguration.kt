package com.meldelia.levelup.ui.screen.revieworder

/**
 * How the review-order screen shows and prices the order: the settings and the tip that applies
 * at the cart's location.
 */
data class ReviewOrderConfiguration(
        @JvmField val contactInfoRequired: Boolean,
        @JvmField val readyTimeSelectionEnabled: Boolean,
        @JvmField val refreshOrderOnReadyDayChange: Boolean,
        @JvmField val isTipRefreshEnabled: Boolean,
        @JvmField val isMultiCardPickerEnabled: Boolean,
        @JvmField val tip: Tip,
        /** A message to show above the order, such as why placing it failed. */
        @JvmField val errorMessage: String?
)
