package com.meldelia.levelup.ui.screen.menuitem.options

import com.meldelia.levelup.core.model.orderahead.MenuItem
import com.meldelia.levelup.ui.screen.common.Amount
import com.meldelia.levelup.ui.screen.menuitem.FormState
import com.meldelia.levelup.ui.screen.menuitem.FormRow
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter

/**
 * A [FormReducer] which increments/decrements the [FormRow.CounterField] quantity and
 * updates the dependent [FormRow.BannerField] to reflect the new quantity.
 *
 * @param quantityDelta A value by which to incremement/decrement the quantity.
 * @param formatter The formatter used to format the summary and price for the new quantity.
 */
class CounterFormReducer(
    private val quantityDelta: Int,
    private val formatter: MenuItemFormatter
) : FormReducer() {

    override fun update(formState: FormState): FormState {
        val rows = formState.rows.toMutableList()
        // View types 7 and 1 mark the counter and banner rows.
        val counterField = rows.firstOrNull { it.viewType == 7 } as FormRow.CounterField
        val formattedSummary = rows.firstOrNull { it.viewType == 1 } as FormRow.BannerField
        val updatedCount = counterField.count + quantityDelta
        val nestedOptionSelectionHelper = formState.optionSelections
        // A quantity below one is refused and the form is returned unchanged.
        if (updatedCount <= 0 || nestedOptionSelectionHelper == null) {
            return formState
        }

        val menuItem: MenuItem = nestedOptionSelectionHelper.menuItem
        val selectedQuantities: Map<Long, Int> =
            nestedOptionSelectionHelper.selectedQuantities
        val updatedSelectionSummary =
            formatter.describeOptions(menuItem, selectedQuantities, updatedCount)
        // The counter row is replaced rather than mutated, so the previous form state keeps its
        // own rows.
        rows[rows.indexOf(counterField)] = FormRow.CounterField.withCount(updatedCount)
        rows[rows.indexOf(formattedSummary)] =
            FormRow.BannerField.withText(formattedSummary, updatedSelectionSummary)

        // Update price using the new quantity. The price we get back may have been calculated
        // using a default item count greater than 1, so the price is scaled by the new quantity
        // relative to the counter field count.
        val newPrice = formState.price.value * updatedCount / counterField.count
        return formState.copy(
            rows = rows,
            price = Amount(newPrice, formatter.formatMoney(newPrice))
        )
    }
}
