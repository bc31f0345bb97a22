/*
 * Gives the empty row a holder with its own layout. Binding changes nothing, so every item of this
 * type looks the same.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.EmptyItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 1, the {@link EmptyItem}: the empty row after the payment
 * cards. It shows nothing.
 */
public final class OrderItemViewHolder extends ItemViewHolder {

    public OrderItemViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_empty, eventSender);
    }

    /**
     * The bind ignores its item entirely, including its type, so any object passes without a cast
     * error.
     */
    @Override
    public final void bind(@NonNull final Object item) {
    }
}
