package com.meldelia.levelup.ui.screen.menuitem.options

import com.meldelia.levelup.core.model.orderahead.MenuItem
import com.meldelia.levelup.ui.screen.common.Amount
import com.meldelia.levelup.ui.screen.menuitem.FormState
import com.meldelia.levelup.ui.screen.menuitem.MenuItemField
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter2

/**
 * A [FormReducer] which increments/decrements the [MenuItemField.Counter] quantity and
 * updates the dependent [MenuItemField.Banner] to reflect the new quantity.
 *
 * @param quantityDelta A value by which to incremement/decrement the quantity.
 * @param formatter The formatter used to format the summary and price for the new quantity.
 */
class CounterFormReducer(
    private val quantityDelta: Int,
    private val formatter: MenuItemFormatter2
) : FormReducer() {

    override fun reduce(formState: FormState): FormState {
        val rows = formState.rows.toMutableList()
        // View types 7 and 1 mark the counter and banner rows.
        val counterField = rows.firstOrNull { it.viewType == 7 } as MenuItemField.Counter
        val formattedSummary = rows.firstOrNull { it.viewType == 1 } as MenuItemField.Banner
        val updatedCount = counterField.count + quantityDelta
        val nestedOptionSelectionHelper = formState.selections
        // A quantity below one is refused and the form is returned unchanged.
        if (updatedCount <= 0 || nestedOptionSelectionHelper == null) {
            return formState
        }

        val menuItem: MenuItem = nestedOptionSelectionHelper.menuItem
        val selectedQuantities: Map<Long, Int> =
            nestedOptionSelectionHelper.selectedOptionIdsToQuantities
        val updatedSelectionSummary =
            formatter.formatSelectionSummary(menuItem, selectedQuantities, updatedCount)
        // The counter row is replaced rather than mutated, so the previous form state keeps its
        // own rows.
        rows[rows.indexOf(counterField)] = MenuItemField.Counter.withCount(updatedCount)
        rows[rows.indexOf(formattedSummary)] =
            MenuItemField.Banner.withText(formattedSummary, updatedSelectionSummary)

        // Update price using the new quantity. The price we get back may have been calculated
        // using a default item count greater than 1, so the price is scaled by the new quantity
        // relative to the counter field count.
        val newPrice = formState.price.value * updatedCount / counterField.count
        return formState.copy(
            rows = rows,
            price = Amount(newPrice, formatter.formatAmount(newPrice))
        )
    }
}
