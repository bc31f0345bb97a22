/*
 * Fills the pickup location row: each bind copies the item's header and subheader strings into two
 * text views of the location layout. It keeps no state and handles no clicks, so a recycled row
 * needs nothing reset.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.LocationItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 9, the {@link LocationItem}: the pickup location's name
 * and address.
 */
public final class ReadyDayOptionsViewHolder extends ItemViewHolder {

    public ReadyDayOptionsViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_location, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        // Only a LocationItem may be bound here; any other item fails the cast with
        // ClassCastException.
        final LocationItem location = (LocationItem) item;
        ((TextView) itemView.findViewById(R.id.levelup_review_order_location_header))
                .setText(location.locationHeader);
        ((TextView) itemView.findViewById(R.id.levelup_review_order_location_subheader))
                .setText(location.locationSubheader);
    }
}
