/*
 * Shows a single menu category as an image-and-title card in the shared list item layout, and
 * sends CategoryClicked when tapped. It differs from the category group card only in the item type
 * it binds and the event it sends. The click wiring comes from the base class through super.bind.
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
 * Simplest menu item: a titled image.
 */
public final class MenuSimpleCardViewHolder extends MenuItemViewHolder<OrderAheadMenuItem.MenuListCategory> {

    protected ImageView imageView;

    protected TextView titleView;

    public MenuSimpleCardViewHolder(final ViewGroup viewGroup, final Function1<? super MenuEvent, Unit> eventSender) {
        super(viewGroup, eventSender);
    }

    @Override
    public final void bind(final OrderAheadMenuItem.MenuListCategory item) {
        // Must run before the lookups so the base class attaches the click listener for this item.
        super.bind(item);

        titleView = (TextView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_title);

        imageView = (ImageView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_image);

        Picasso.with(itemView.getContext())
                .load(item.category.getImageUrl())
                .into(imageView, null);

        titleView.setText(item.category.getName());
    }

    @Override
    public final void onItemClick(final OrderAheadMenuItem.MenuListCategory item) {
        // The event carries the category of the item that was passed at bind time.
        sendEvent(new MenuEvent.CategoryClicked(item.category));
    }
}
