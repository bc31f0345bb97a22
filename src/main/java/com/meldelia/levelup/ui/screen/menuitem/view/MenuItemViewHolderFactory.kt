/*
 * Maps the adapter's integer view types to the view holders of the menu-item form rows. Each
 * holder gets the shared event sender, so its clicks reach the screen as MenuItemEvents.
 */
package com.meldelia.levelup.ui.screen.menuitem.view

import android.view.ViewGroup
import com.meldelia.levelup.ui.screen.menuitem.FormRow
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent
import com.meldelia.levelup.ui.screen.menuitem.view.options.BannerViewHolder
import com.meldelia.levelup.ui.screen.menuitem.view.options.CounterViewHolder
import com.meldelia.levelup.ui.screen.menuitem.view.options.InstructionsViewHolder
import com.meldelia.levelup.ui.screen.menuitem.view.options.OptionGroupViewHolder
import com.meldelia.levelup.ui.screen.menuitem.view.options.QuantityViewHolder
import com.meldelia.levelup.ui.screen.menuitem.view.options.ShowMoreViewHolder
import com.meldelia.levelup.ui.screen.menuitem.view.options.SingleOptionViewHolder
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ViewHolderFactory

/**
 * Makes the view holder of each [FormRow] view type.
 */
@Suppress("UNCHECKED_CAST")
internal class MenuItemViewHolderFactory(
    eventSender: (MenuItemEvent) -> Unit
) : ViewHolderFactory<FormRow, MenuItemEvent>(eventSender) {

    /**
     * Every type not listed here, 5 included, falls to the instructions holder. The cast to
     * ItemViewHolder of FormRow is unchecked, which is why UNCHECKED_CAST is suppressed. Each
     * holder then casts its bound row to its own row type in bind, as BannerViewHolder does, so a
     * row paired with the wrong holder fails there with a ClassCastException.
     */
    override fun createViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder<FormRow, MenuItemEvent> =
        when (viewType) {
            1 -> BannerViewHolder(viewGroup, eventSender)
            2 -> OptionGroupViewHolder(viewGroup, eventSender)
            3 -> SingleOptionViewHolder(viewGroup, eventSender)
            4 -> QuantityViewHolder(viewGroup, eventSender)
            6 -> ShowMoreViewHolder(viewGroup, eventSender)
            7 -> CounterViewHolder(viewGroup, eventSender)
            else -> InstructionsViewHolder(viewGroup, eventSender)
        } as ItemViewHolder<FormRow, MenuItemEvent>
}
