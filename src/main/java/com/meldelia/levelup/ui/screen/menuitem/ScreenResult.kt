/*
 * Two singleton outcomes that callers can compare by identity or match with when.
 */
package com.meldelia.levelup.ui.screen.menuitem

/**
 * How the menu item screen ends: the cart was saved, or the screen was closed.
 */
sealed class ScreenResult {
    object Saved : ScreenResult()
    object Cancelled : ScreenResult()
}
