/*
 * Shows the item-quantity row of the form: a fixed label, the CounterField's count, and add and
 * remove buttons. The buttons never change the shown count themselves. They send QuantityChanged
 * events of +1 or -1 through the event sender, and the number changes only when a new CounterField
 * is bound.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.options;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.FormRow.CounterField;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} that displays a {@link CounterField}, the item quantity, and sends a
 * {@link MenuItemEvent.QuantityChanged} of one up or one down.
 */
public final class CounterViewHolder extends ItemViewHolder {

    public CounterViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_menu_item_detail_stepper, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final CounterField counter = (CounterField) item;
        ((TextView) itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_name))
                .setText(R.string.levelup_menu_item_quantity_label);
        ((TextView) itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity))
                .setText(String.valueOf(counter.count));
        // Listeners are set again on every bind and replace the previous ones. They capture
        // nothing from the row, so every bound row sends the same two events.
        itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_add)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        sendEvent(new MenuItemEvent.QuantityChanged(1));
                    }
                });
        itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_remove)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The remove button sends -1 even when the count is already 1 or 0; this
                        // holder sets no floor.
                        sendEvent(new MenuItemEvent.QuantityChanged(-1));
                    }
                });
    }
}
