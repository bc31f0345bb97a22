/*
 * Shows the inline error row. Its bind casts the item to ErrorItem and writes the item's message
 * into the row's message text view.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.ErrorItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 5, the {@link ErrorItem}: the inline error's message.
 */
public final class OptionsHeaderViewHolder extends ItemViewHolder {

    public OptionsHeaderViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_error, eventSender);
    }

    /**
     * No click listener is set, so the row sends no events; an item that is not an ErrorItem
     * throws ClassCastException at the cast.
     */
    @Override
    public final void bind(@NonNull final Object item) {
        ((TextView) itemView.findViewById(R.id.levelup_review_order_error_message))
                .setText(((ErrorItem) item).message);
    }
}
