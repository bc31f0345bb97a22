/*
 * Shows one amount line of the review-order list. Its bind casts the item to AmountItem and writes
 * the item's name into the label and its amount's display text into the value view.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.AmountItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view types 2, 4 and 16, the {@link AmountItem}s: a fee, the
 * subtotal, the tax, the credit or the total, by its name and amount.
 */
public final class BlankViewHolder extends ItemViewHolder {

    public BlankViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_line_row, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        // Any item that is not an AmountItem throws ClassCastException. The views are looked up
        // again on every bind, so nothing is cached between items.
        final AmountItem amount = (AmountItem) item;
        ((TextView) itemView.findViewById(R.id.levelup_review_order_row_label)).setText(amount.name);
        ((TextView) itemView.findViewById(R.id.levelup_review_order_row_value))
                .setText(amount.amount.display);
    }
}
