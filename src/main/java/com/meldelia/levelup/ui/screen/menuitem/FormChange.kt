/*
 * Lists the outcomes a form reducer records for the screen: singletons compared by identity, plus
 * one data class that carries a row index. A ScrollTo equals any other ScrollTo with the same
 * index, so two requests to scroll to one row compare equal.
 */
package com.meldelia.levelup.ui.screen.menuitem

/**
 * What the last reducer did to the form, for the screen to act on: Empty until the item has
 * loaded, Default after a plain change, Reset after a failed save, Close or Back to leave,
 * Navigate after the cart was saved, Dismiss to hide the error, ScrollTo to show the error at a
 * group.
 */
sealed class FormChange {
    object Empty : FormChange()
    object Default : FormChange()
    object Reset : FormChange()
    object Close : FormChange()
    object Back : FormChange()
    object Navigate : FormChange()
    object Dismiss : FormChange()

    /**
     * The form is not complete; the row at the index shows the group that needs a choice.
     */
    data class ScrollTo(@JvmField val index: Int) : FormChange()
}
