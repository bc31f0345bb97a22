/*
 * Shows the dollar tip row and turns taps into tip requests. Its bind reads the item's tip display
 * string, writes it into the amount view and sets a click listener.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.TipMonetaryItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 14, the {@link TipMonetaryItem}: the tip in dollars. A tap
 * asks for another amount.
 */
public final class PaymentOptionsViewHolder extends ItemViewHolder {

    public PaymentOptionsViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_tip_amount, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final String tip = ((TipMonetaryItem) item).tipMonetaryDisplay;
        ((TextView) itemView.findViewById(R.id.levelup_review_order_tip_amount)).setText(tip);
        // The event carries the same display string that was shown, captured at this bind, not a
        // number. A later bind replaces the listener with one holding its own string.
        itemView.setOnClickListener(view -> sendEvent(new ReviewOrderEvent.DollarTipClicked(tip)));
    }
}
