/*
 * Builds menu-list category view holders. createViewHolder inflates the category card layout
 * through inflateItem and pairs it with imageLoader. Each view that inflateItem inflates passes
 * its tag to clickAction when clicked.
 */
package com.meldelia.levelup.ui.screens.menulist.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.toolbox.ImageLoader
import com.meldelia.levelup.ui.ResourceIds
import com.meldelia.levelup.ui.lists.MenuListAdapter

class CategoryViewFactory(val imageLoader: ImageLoader,
                          private val clickAction: (Long) -> Unit) {

    companion object {
        const val TYPE_CATEGORY = 1
        const val TYPE_ITEM = 2
        const val TYPE_HEADER = 3
    }

    fun createViewHolder(viewGroup: ViewGroup): MenuListAdapter.MenuItemViewHolder<out MenuListAdapter.MenuItem2> {
        return CategoryViewHolder(
                inflateItem(viewGroup,
                        ResourceIds.layout.levelup_order_ahead_menu_list_category_card),
                imageLoader)
    }

    /**
     * Because attachToRoot is false, the view comes back detached and parent only supplies the
     * context and layout params.
     */
    fun inflateItem(parent: ViewGroup,
                    layoutId: Int): View =
            LayoutInflater.from(parent.context)
                    .inflate(layoutId, parent, false)
                    .apply {
                        setOnClickListener {
                            // The view's tag must hold a Long before a click, or this cast throws.
                            clickAction(it.tag as Long)
                        }
                    }


}
