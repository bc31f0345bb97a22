/*
 * Shows one suggested order in a menu grid cell and reports taps on it. Each bind looks up the
 * cell's child views into the holder's fields and hides the image. It writes the order's
 * description as the name and its total amount, with currency symbol, as the price, then sets a
 * fresh click listener. A tap sends MenuEvent.SuggestedOrderClicked with the bound order through
 * the inherited eventSender, which the anonymous listener reaches through the static accessor. The
 * view fields are assigned only in bind, so they hold null until the first bind.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

/**
 * Binds one suggested order into the shared grid item layout; the image slot is hidden because a
 * suggested order supplies no picture here.
 */
public final class SuggestedOrderGridItemViewHolder extends ItemViewHolder {

    /**
     * These four fields are assigned only inside bind and are null before the first bind.
     */
    private ImageView itemImage;
    private TextView itemName;
    private TextView itemPrice;
    private TextView itemCalories;

    /**
     * Hands the grid item layout id and the event function to ItemViewHolder. The non-null checks
     * that follow throw on a null argument, but only after the super call has already received it.
     */
    public SuggestedOrderGridItemViewHolder(ViewGroup viewGroup, Function1<? super MenuEvent, Unit> eventSender) {
        super(viewGroup, ResourceIds.layout.levelup_menu_grid_item, eventSender);
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public final void bind(Object item) {
        // The cast assumes the adapter only routes MenuGridSuggestedOrder items to this holder;
        // any other item type throws ClassCastException before the null check runs.
        final OrderAheadMenuItem.MenuGridSuggestedOrder menuItem = (OrderAheadMenuItem.MenuGridSuggestedOrder) item;
        // A null item passes the cast above and is rejected here with an exception naming item.
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        // Child views are looked up on every bind, so a recycled holder always writes into the
        // views of its current layout.
        View requiredChildView = ViewFinder.requireChildView(itemView,
                ResourceIds.id.levelup_menu_grid_item_image);
        // Throws if the lookup returned null; the string is only the message for that failure. The
        // cast on the next line throws if the view found is not an ImageView.
        Intrinsics.checkExpressionValueIsNotNull(requiredChildView, "LayoutUtil.getRequiredVi…lup_menu_grid_item_image)");
        this.itemImage = (ImageView) requiredChildView;
        View requiredChildView2 = ViewFinder.requireChildView(itemView,
                ResourceIds.id.levelup_menu_grid_item_name);
        Intrinsics.checkExpressionValueIsNotNull(requiredChildView2, "LayoutUtil.getRequiredVi…elup_menu_grid_item_name)");
        this.itemName = (TextView) requiredChildView2;
        View requiredChildView3 = ViewFinder.requireChildView(itemView,
                ResourceIds.id.levelup_menu_grid_item_price);
        Intrinsics.checkExpressionValueIsNotNull(requiredChildView3, "LayoutUtil.getRequiredVi…lup_menu_grid_item_price)");
        this.itemPrice = (TextView) requiredChildView3;
        View requiredChildView4 = ViewFinder.requireChildView(itemView,
                ResourceIds.id.levelup_menu_grid_item_calories);
        Intrinsics.checkExpressionValueIsNotNull(requiredChildView4, "LayoutUtil.getRequiredVi…_menu_grid_item_calories)");
        this.itemCalories = (TextView) requiredChildView4;

        ImageView imageView = this.itemImage;
        // Throws an exception naming itemImage if the field is still null; the same guard protects
        // the name and price below.
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemImage");
        }
        // GONE rather than INVISIBLE, so the image takes no space and the name and price close up.
        imageView.setVisibility(View.GONE);
        TextView textView = this.itemName;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemName");
        }
        // The name slot shows the suggested order's description.
        textView.setText(menuItem.suggestedOrder.getDescription());
        // The price shown is the whole order's total amount, formatted with the currency symbol
        // for the item view's context.
        MonetaryValue it = menuItem.suggestedOrder.getTotalAmount();
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        String formattedAmountWithCurrencySymbol = it.getFormattedAmountWithCurrencySymbol(
                view.getContext());
        // Throws if the formatter returns null, so the price view is never given null here.
        Intrinsics.checkExpressionValueIsNotNull(formattedAmountWithCurrencySymbol,
                "item.suggestedOrder.tota…ySymbol(itemView.context)");
        TextView textView2 = this.itemPrice;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemPrice");
        }
        textView2.setText(formattedAmountWithCurrencySymbol);
        // A new listener replaces the previous one on each bind, so a recycled holder never sends
        // a stale suggested order.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Invokes the inherited event function with a SuggestedOrderClicked wrapping
                // menuItem.suggestedOrder; nothing is read from the clicked view.
                access$getEventSender$p(SuggestedOrderGridItemViewHolder.this)
                        .invoke(new MenuEvent.SuggestedOrderClicked(menuItem.suggestedOrder));
            }
        });
    }

    /**
     * Lets the anonymous click listener reach the inherited eventSender field.
     */
    public static final Function1 access$getEventSender$p(SuggestedOrderGridItemViewHolder suggestedOrderGridItemViewHolder) {
        // Returns the field as a raw Function1, so the caller invokes it without generic types.
        return suggestedOrderGridItemViewHolder.eventSender;
    }
}
