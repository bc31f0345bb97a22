/*
 * Reuses FooterViewHolder's layout and bind unchanged under a separate holder class; only the item
 * it receives differs.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.HeaderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The holder for view type 7, the payment section's {@link HeaderItem}: shown like the other
 * headers, its subtitle naming the card that pays.
 */
public final class OrderTotalWithTipViewHolder extends FooterViewHolder {

    public OrderTotalWithTipViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        // Passes both arguments straight on; the parent fixes the header layout id.
        super(viewGroup, eventSender);
    }
}
