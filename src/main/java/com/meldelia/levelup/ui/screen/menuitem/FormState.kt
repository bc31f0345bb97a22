/*
 * Holds one immutable snapshot of the menu item form, which reducers turn into the next snapshot
 * with copy.
 */
package com.meldelia.levelup.ui.screen.menuitem

import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections
import com.meldelia.levelup.ui.screen.common.Amount

/**
 * The menu item form: its rows, the option choices they show, the item's name, the price of the
 * choices at the chosen quantity, and the last change.
 */
data class FormState @JvmOverloads constructor(
    @JvmField val rows: List<FormRow> = emptyList(),
    @JvmField val optionSelections: OrderAheadOptionSelections? = null,
    @JvmField val name: String = "",
    @JvmField val price: Amount = Amount(0, ""),
    @JvmField val change: FormChange = FormChange.Empty
) {
    companion object {
        @JvmStatic
        fun create(
            rows: List<FormRow>,
            optionSelections: OrderAheadOptionSelections,
            name: String,
            price: Amount,
            change: FormChange
        ) = FormState(rows, optionSelections, name, price, change)
    }
}
