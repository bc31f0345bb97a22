/*
 * Shows a menu item as a list card with image, title and formatted price, and sends
 * MenuItemClicked when tapped. It reuses the list item layout from its base class, which also
 * installs the click listener during super.bind. On top of the title and image used by the other
 * list cards, it looks up a price view.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.squareup.picasso.Picasso;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

/**
 * A simple card item with name and price.
 */
public final class MenuPriceCardViewHolder extends MenuItemViewHolder<OrderAheadMenuItem.MenuListItem> {

    protected ImageView imageView;

    protected TextView priceView;

    protected TextView titleView;

    public MenuPriceCardViewHolder(final ViewGroup viewGroup, final Function1<? super MenuEvent, Unit> eventSender) {
        super(viewGroup, eventSender);
    }

    @Override
    public final void bind(final OrderAheadMenuItem.MenuListItem item) {
        // Installs the tap handler that calls onItemClick with this item; without it the card
        // would have no click action.
        super.bind(item);

        titleView = (TextView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_title);

        imageView = (ImageView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_image);

        priceView = (TextView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_price);

        Picasso.with(itemView.getContext())
                .load(item.menuItem.getImageUrl())
                .into(imageView, null);

        titleView.setText(item.menuItem.getName());

        // Formats the price the same way as the grid cell: the amount with defaults applied, with
        // the currency symbol for the view's context.
        priceView.setText(item.menuItem
                .getPriceWithDefaultsAmount()
                .getFormattedAmountWithCurrencySymbol(itemView.getContext()));
    }

    @Override
    public final void onItemClick(final OrderAheadMenuItem.MenuListItem item) {
        sendEvent(new MenuEvent.MenuItemClicked(item.menuItem));
    }
}
