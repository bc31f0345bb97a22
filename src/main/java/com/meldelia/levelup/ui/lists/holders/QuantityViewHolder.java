/*
 * Shows the item's quantity in a stepper layout and turns its remove and add buttons into writes
 * of a new item quantity to the option filter. Both listeners work from the quantity of the bound
 * row, so each tap writes that value minus one or plus one.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.QuantityRow;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.lists.OptionFilter;

/**
 * The item's quantity, at least one, with buttons for one more and one less.
 */
public final class QuantityViewHolder extends RowViewHolder {

    @NonNull
    private final OptionFilter optionFilter;

    public QuantityViewHolder(@NonNull final ViewGroup parent,
            @NonNull final OptionFilter optionFilter) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.levelup_order_ahead_menu_item_detail_stepper, parent, false));
        this.optionFilter = optionFilter;
    }

    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        final int quantity = ((QuantityRow) row).quantity;
        // The stepper layout's name label is hidden, so this row shows only the number and the two
        // buttons.
        itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_name)
                .setVisibility(View.GONE);
        ((TextView) itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity))
                .setText(String.valueOf(quantity));
        itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_remove)
                .setOnClickListener(view -> {
                    // Keeps the quantity at one or more. With 1 bound, remove does nothing; with 3
                    // bound, remove writes 2 and add writes 4.
                    if (quantity > 1) {
                        optionFilter.setItemQuantity(quantity - 1);
                    }
                });
        itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_add)
                .setOnClickListener(view -> optionFilter.setItemQuantity(quantity + 1));
    }
}
