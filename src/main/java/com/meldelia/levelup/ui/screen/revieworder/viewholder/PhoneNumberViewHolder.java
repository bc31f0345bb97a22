/*
 * Fills a banner row of the review order list. The constructor passes the banner layout and the
 * event sender up to ItemViewHolder. Each bind looks up three text views and writes the item's
 * location title, its subtitle and its soonest time. The time goes through the device's time
 * format, so it follows the user's 12- or 24-hour setting.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.ReadyTimeBannerItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 12, the {@link ReadyTimeBannerItem}: the location and the
 * soonest time the order can be ready.
 */
public final class PhoneNumberViewHolder extends ItemViewHolder {

    public PhoneNumberViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_ready_banner, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        // The adapter must route only ReadyTimeBannerItem to this holder; anything else fails here
        // with ClassCastException.
        final ReadyTimeBannerItem banner = (ReadyTimeBannerItem) item;
        ((TextView) itemView.findViewById(R.id.levelup_review_order_ready_banner_title))
                .setText(banner.locationTitle);
        ((TextView) itemView.findViewById(R.id.levelup_review_order_ready_banner_subtitle))
                .setText(banner.locationSubtitle);
        ((TextView) itemView.findViewById(R.id.levelup_review_order_ready_banner_time))
                .setText(DateFormat.getTimeFormat(itemView.getContext()).format(banner.soonestAvailable));
    }
}
