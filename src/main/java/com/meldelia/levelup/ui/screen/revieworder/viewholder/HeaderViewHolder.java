/*
 * Shows one cart line of the review-order list and reports taps on it. Its bind casts the item to
 * CartItem, writes the item's name, price display text and ingredients, then sets a click
 * listener.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.CartItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 3, a {@link CartItem}: its name, price and ingredients. A
 * tap sends the item's id, which opens the item to edit it.
 */
public final class HeaderViewHolder extends ItemViewHolder {

    public HeaderViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_cart_item, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        // An item that is not a CartItem throws ClassCastException here.
        final CartItem cartItem = (CartItem) item;
        ((TextView) itemView.findViewById(R.id.levelup_review_order_cart_item_name)).setText(cartItem.name);
        ((TextView) itemView.findViewById(R.id.levelup_review_order_cart_item_price))
                .setText(cartItem.price.display);
        ((TextView) itemView.findViewById(R.id.levelup_review_order_cart_item_ingredients))
                .setText(cartItem.ingredients);
        // The listener is replaced on every bind and captures this bind's item. A tap sends
        // ReviewOrderEvent.ItemRemoved with that item's id through sendEvent.
        itemView.setOnClickListener(view -> sendEvent(new ReviewOrderEvent.ItemRemoved(cartItem.id)));
    }
}
