/*
 * Binds a stepper row for one option. It reads the option's current quantity from the OptionFilter
 * and shows the description and that quantity. It wires remove and add buttons that write a new
 * quantity back to the filter. The holder does not update its own text on a tap; the shown
 * quantity changes only when the row is bound again.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.OptionRow;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.lists.OptionFilter;

/**
 * An option taken in a quantity, with buttons for one more and one less.
 */
public final class IncrementalOptionViewHolder extends RowViewHolder {

    /**
     * Source and target of the quantities; this holder stores none itself.
     */
    @NonNull
    private final OptionFilter optionFilter;

    public IncrementalOptionViewHolder(@NonNull final ViewGroup parent,
            @NonNull final OptionFilter optionFilter) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.levelup_order_ahead_menu_item_detail_stepper, parent, false));
        this.optionFilter = optionFilter;
    }

    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        final MenuOption option = ((OptionRow) row).option;
        final long optionId = option.getId();
        // Captured once per bind, and both buttons step from it. At 2 with a maximum of 3, add
        // sets 3 and remove sets 1; until the row is bound again, further taps repeat the same
        // value.
        final int quantity = optionFilter.getQuantity(optionId);
        ((TextView) itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_name))
                .setText(OptionTexts.describe(itemView.getContext(), option));
        ((TextView) itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity))
                .setText(String.valueOf(quantity));
        itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_remove)
                .setOnClickListener(view -> {
                    // Stops at 0, which OptionFilter treats as clearing the option.
                    if (quantity > 0) {
                        optionFilter.setQuantity(optionId, quantity - 1);
                    }
                });
        itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_add)
                .setOnClickListener(view -> {
                    // Stops at the option's maximum quantity.
                    if (quantity < option.getMaximumQuantity()) {
                        optionFilter.setQuantity(optionId, quantity + 1);
                    }
                });
    }
}
