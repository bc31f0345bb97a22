package com.meldelia.levelup.ui.screen.orderaheadmenu.view.item;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;

/**
 * A common base view holder for menu list items that dispatches clicks to {@link #onItemClick}.
 */
public abstract class MenuItemViewHolder<T> extends ItemViewHolder<T, MenuEvent> {

    /**
     * All subclasses share the list item layout, so every card type must find its views inside it.
     */
    public MenuItemViewHolder(final ViewGroup viewGroup, final Function1<? super MenuEvent, Unit> eventSender) {
        super(viewGroup, ResourceIds.layout.levelup_menu_list_item, eventSender);
    }

    @Override
    public void bind(final T item) {
        // Rebinding replaces the listener, so a recycled holder reports only the item it currently
        // shows.
        itemView.setOnClickListener((view) -> onItemClick(item));
    }

    /**
     * Called when this ViewHolder has been tapped.
     *
     * @param item the menu item bound to this ViewHolder
     */
    public abstract void onItemClick(final T item);
}
