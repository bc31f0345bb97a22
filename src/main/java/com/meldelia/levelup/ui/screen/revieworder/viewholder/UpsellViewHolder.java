/*
 * Builds the tip percent row. Each bind writes the item's tip display text, then refills the radio
 * group from the tip percents integer array with one button per percent. Each button is labelled
 * through the percent format string and checked when it equals the item's tipPercent. Tapping it
 * sends PercentTipChanged with its percent.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.TipPercentItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 15, the {@link TipPercentItem}: the tip's amount and the
 * percents to choose from, the item's own checked. A tap on a percent picks it.
 */
public final class UpsellViewHolder extends ItemViewHolder {

    public UpsellViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_tip_percent, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final TipPercentItem tip = (TipPercentItem) item;
        ((TextView) itemView.findViewById(R.id.levelup_review_order_tip_percent_amount)).setText(tip.tipDisplay);
        final RadioGroup options = itemView.findViewById(R.id.levelup_review_order_tip_percent_options);
        // Clearing first keeps a rebind or a recycled row from stacking a second set of buttons.
        options.removeAllViews();
        for (final int percent : itemView.getResources().getIntArray(R.array.levelup_review_order_tip_percents)) {
            final RadioButton option = new RadioButton(itemView.getContext());
            option.setText(itemView.getContext().getString(R.string.levelup_review_order_tip_percent_format, percent));
            options.addView(option);
            // If the array held 10, 15 and 20 and tipPercent were 15, only the middle button is
            // checked; a tipPercent matching none of them leaves all unchecked.
            option.setChecked(percent == tip.tipPercent);
            option.setOnClickListener(view -> sendEvent(new ReviewOrderEvent.PercentTipChanged(percent)));
        }
    }
}
