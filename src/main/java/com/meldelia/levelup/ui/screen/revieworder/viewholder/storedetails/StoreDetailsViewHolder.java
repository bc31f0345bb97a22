/*
 * Builds the upsell row as a column of buttons. Each bind empties the container and adds a Button
 * per entry of the UpsellList. The label is the menu item's name alone, or, when showPrice is set,
 * the name and the amount from getFormattedAmountWithCurrencySymbol put through the upsell format
 * string. A tap sends UpsellItemSelected with the menu item and the upsell id.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder.storedetails;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.UpsellItem2;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.UpsellList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 18, the {@link UpsellList}: a button for each upsell item,
 * with its price where it is shown. A tap adds the item to the order.
 */
public final class StoreDetailsViewHolder extends ItemViewHolder {

    public StoreDetailsViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_upsells, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final Context context = itemView.getContext();
        final LinearLayout upsells = itemView.findViewById(R.id.levelup_review_order_upsells);
        // Without this, every rebind of a recycled row would append another full set of buttons.
        upsells.removeAllViews();
        for (final UpsellItem2 upsell : ((UpsellList) item).items) {
            final Button button = new Button(context);
            button.setText(upsell.showPrice
                    ? context.getString(R.string.levelup_review_order_upsell_format, upsell.menuItem.getName(),
                            upsell.menuItem.getPriceAmount().getFormattedAmountWithCurrencySymbol(context))
                    : upsell.menuItem.getName());
            // The lambda captures this loop's upsell, so each button reports its own item and id.
            button.setOnClickListener(view -> sendEvent(
                    new ReviewOrderEvent.UpsellItemSelected(upsell.menuItem, upsell.upsellId)));
            upsells.addView(button);
        }
    }
}
