/*
 * Creates the view holder for a numeric view type: 1 is the grid menu item, 2 the price card, 3
 * the simple category card, 4 the category group card and 5 the suggested order grid item. Any
 * other value throws IllegalArgumentException; for example, 7 gives the message Invalid item view
 * type "7". Every holder is built with the factory's event sender.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.item;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ViewHolderFactory;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

public final class MenuViewHolderFactory
    extends ViewHolderFactory<OrderAheadMenuItem, MenuEvent> {

    public MenuViewHolderFactory(Function1<? super MenuEvent, Unit> eventSender) {
        super(eventSender);
    }

    @Override
    public final ItemViewHolder<OrderAheadMenuItem, MenuEvent> createViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                // Raw casts are needed because each holder is typed on one subtype of
                // OrderAheadMenuItem, not on the base type that the method returns.
                return (ItemViewHolder) new MenuGridItemViewHolder(viewGroup, eventSender);
            case 2:
                return (ItemViewHolder) new MenuPriceCardViewHolder(viewGroup, eventSender);
            case 3:
                return (ItemViewHolder) new MenuSimpleCardViewHolder(viewGroup, eventSender);
            case 4:
                return (ItemViewHolder) new MenuCardViewHolder(viewGroup, eventSender);
            case 5:
                return (ItemViewHolder) new SuggestedOrderGridItemViewHolder(viewGroup, eventSender);
            default:
                throw new IllegalArgumentException("Invalid item view type \"" + viewType + "\"");
        }
    }
}
