/*
 * Shows a category group as a card with an image and title in the list item layout that the base
 * class inflates, and sends CategoryGroupClicked when tapped. Each bind first lets the base class
 * install the click listener, then looks up the title and image views, starts the image load and
 * sets the name.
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
public final class MenuCardViewHolder extends MenuItemViewHolder<OrderAheadMenuItem.MenuListCategoryGroup> {

    protected ImageView imageView;

    protected TextView titleView;

    public MenuCardViewHolder(final ViewGroup viewGroup, final Function1<? super MenuEvent, Unit> eventSender) {
        super(viewGroup, eventSender);
    }

    @Override
    public final void bind(final OrderAheadMenuItem.MenuListCategoryGroup item) {
        // Must run first, because the base bind sets the click listener that routes a tap to
        // onItemClick with this item.
        super.bind(item);

        // Views are looked up again on every bind rather than once in the constructor, inside the
        // list item layout the base constructor inflated.
        titleView = (TextView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_title);

        imageView = (ImageView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_image);

        Picasso.with(itemView.getContext())
                .load(item.categoryGroup.getImageUrl())
                .into(imageView, null);

        titleView.setText(item.categoryGroup.getName());
    }

    @Override
    public final void onItemClick(final OrderAheadMenuItem.MenuListCategoryGroup item) {
        // The event carries the category group of the item that was passed to the most recent
        // bind.
        sendEvent(new MenuEvent.CategoryGroupClicked(item.categoryGroup));
    }
}
