package com.meldelia.levelup.ui.screen.orderaheadmenu.view.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.e.a.b_2;
import c.n;

import com.c.a.t;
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

    public MenuSimpleCardViewHolder(final ViewGroup viewGroup, final b_2<? super MenuEvent, n> eventSender) {
        super(viewGroup, eventSender);
    }

    @Override
    public final void bind(final OrderAheadMenuItem.MenuListCategory item) {
        // Must run first so the click listener is rebound to the current category on every reuse.
        super.bind(item);

        titleView = (TextView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_title);

        imageView = (ImageView) ViewFinder.requireChildView(
                itemView, ResourceIds.id.levelup_menu_list_item_card_image);

        // Loads the category's own image URL as given, unlike the grid item, which resizes it
        // first.
        t.a(itemView.getContext())
                .a(item.category.getImageUrl())
                .a(imageView, null);

        titleView.setText(item.category.getName());
    }

    @Override
    public final void onItemClick(final OrderAheadMenuItem.MenuListCategory item) {
        // Emits a category event; the parent screen decides what a category tap opens.
        sendEvent(new MenuEvent.CategoryClicked(item.category));
    }
}
