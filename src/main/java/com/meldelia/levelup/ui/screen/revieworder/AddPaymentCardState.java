package com.meldelia.levelup.ui.screen.revieworder;

/**
 * Asks the screen to open the add card screen.
 */
final class AddPaymentCardState {
}
