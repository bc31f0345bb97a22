/*
 * Shows one saved payment card as a radio button. Each bind labels the button with the text
 * CreditCardLabelFormatter gives and checks it when the card is promoted. It also replaces the
 * click listener with one that sends PaymentCardSelected for this card.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.common.CreditCardLabelFormatter;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.PaymentCardItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 10, a {@link PaymentCardItem}: the saved card, checked
 * when it is the one that pays. A tap picks the card.
 */
public final class TipOptionsViewHolder extends ItemViewHolder {

    public TipOptionsViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_card, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final CreditCard card = ((PaymentCardItem) item).paymentCard;
        final RadioButton button = itemView.findViewById(R.id.levelup_review_order_card);
        button.setText(new CreditCardLabelFormatter(itemView.getContext()).formatExpiration(card, false, true));
        // Set on every bind, so a recycled button never keeps the check of the card it showed
        // before.
        button.setChecked(card.isPromoted());
        // The lambda captures this bind's card, so a recycled row reports the card it now shows.
        button.setOnClickListener(view -> sendEvent(new ReviewOrderEvent.PaymentCardSelected(card)));
    }
}
