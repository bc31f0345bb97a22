/*
 * Models whether the review-order button is hidden or shown with an amount; from maps an Int cart
 * total onto one of the two.
 */
package com.meldelia.levelup.ui.screen.revieworder

/**
 * The state of the review-order button below the menu: hidden, or shown with the cart amount.
 */
sealed class ReviewOrderButtonState {

    object Hidden : ReviewOrderButtonState()

    /**
     * @property amount the cart total, in cents
     */
    data class Visible(val amount: Long) : ReviewOrderButtonState()

    /**
     * Example: from(0) or from(-5) gives Hidden, and from(1250) gives Visible(1250L).
     */
    companion object {
        /**
         * Hidden for an empty cart, else shown with the cart total in cents.
         */
        fun from(amount: Int): ReviewOrderButtonState = if (amount > 0) Visible(amount.toLong()) else Hidden
    }
}
