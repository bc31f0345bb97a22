package com.meldelia.levelup.ui.screen.menuitem.view.options;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.FormRow.OptionItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.menuitem.OptionStyle;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} that displays an {@link OptionItem}.
 */
public final class QuantityViewHolder extends ItemViewHolder {

    /**
     * The control to add one quantity.
     */
    private ImageView mAddButton;
    /**
     * The control to subtract one quantity.
     */
    private ImageView mSubtractButton;
    /**
     * The name of the option.
     */
    private TextView mNameView;
    /**
     * The control to display the quantity of the option.
     */
    private TextView mQuantityView;
    /**
     * The quantity of the option.
     */
    private int mQuantity;

    /**
     * Creates a new {@link QuantityViewHolder} that knows how to render an {@link OptionItem}.
     *
     * @param viewGroup the layout that holds the UI.
     * @param eventSender the sender of {@link MenuItemEvent} events.
     */
    public QuantityViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_option_quantity_item, eventSender);
    }

    /**
     * Update the quantity display for this item.
     */
    private void updateQuantityText() {
        mQuantityView.setText(
                itemView.getResources().getString(
                        R.string.levelup_order_ahead_quantity_format, mQuantity
                )
        );
    }

    /**
     * When clicked, sends a {@link MenuItemEvent.QuantityChanged}.
     */
    final class AddClickListener implements View.OnClickListener {
        @NonNull

        final OptionItem item;

        @NonNull
        final QuantityViewHolder holder;

        public final void onClick(View view) {
            // mQuantity is a local copy of the bound quantity, capped at maxQuantity. For example,
            // with quantity 2 and maxQuantity 3, one tap makes 3 and the next tap does nothing and
            // sends no event.
            if (holder.mQuantity < item.maxQuantity) {
                holder.mQuantity++;
                holder.updateQuantityText();
                // The event only says the quantity went up by one. The receiver applies the step
                // itself, while the new count is shown here straight away.
                holder.sendEvent(new MenuItemEvent.OptionSelected(item.id, true));
            }

        }

        AddClickListener(@NonNull final QuantityViewHolder holder,
                @NonNull final OptionItem item) {
            this.holder = holder;
            this.item = item;
        }
    }

    /**
     * When clicked, sends a {@link MenuItemEvent.QuantityChanged}.
     */
    final class SubtractClickListener implements View.OnClickListener {

        @NonNull
        final OptionItem item;

        @NonNull
        final QuantityViewHolder holder;

        public final void onClick(final View view) {

            // The count never goes below 0. A tap at 0 does nothing and sends no event.
            if (holder.mQuantity > 0) {
                holder.mQuantity--;
                holder.updateQuantityText();
                holder.sendEvent(new MenuItemEvent.OptionSelected(item.id, false));
            }

        }

        SubtractClickListener(@NonNull final QuantityViewHolder holder,
                @NonNull final OptionItem item) {
            this.holder = holder;
            this.item = item;
        }
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final OptionItem option = (OptionItem) item;

        mAddButton = itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_add);
        mSubtractButton =
                itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_remove);
        mNameView = itemView.findViewById(R.id.levelup_order_ahead_option_name);
        mQuantityView =
                itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity);
        // The local count is reset from the item on each bind, so any taps not yet reflected in
        // the data are replaced by the item's value.
        mQuantity = option.quantity;
        updateQuantityText();

        mNameView.setText(option.name);

        mAddButton.setOnClickListener(new AddClickListener(this, option));
        mSubtractButton.setOnClickListener(new SubtractClickListener(this, option));

        final OptionStyle style = option.style;

        // With no style, the backgrounds stay as they were. A recycled holder may keep the
        // backgrounds set by an earlier bind.
        if (style != null) {
            mAddButton.setBackgroundResource(style.addBackground);
            mSubtractButton.setBackgroundResource(style.subtractBackground);
            mQuantityView.setBackgroundResource(style.quantityBackground);
        }
    }
}
