/*
 * Shows the header of a menu item's detail list. The holder inflates its layout once, and each
 * bind loads the row's image from its URL through the shared image loader and sets the description
 * text.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.MenuItemRow;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.ImageLoaderUtil;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * The item's image and description.
 */
public final class MenuItemViewHolder extends RowViewHolder {

    public MenuItemViewHolder(@NonNull final ViewGroup parent) {
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params, and leaves the attaching to RecyclerView.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.levelup_order_ahead_menu_item_detail_header, parent, false));
    }

    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        // The cast throws ClassCastException unless the adapter binds only MenuItemRow rows to
        // this holder.
        final MenuItemRow item = (MenuItemRow) row;
        // Without a URL there is nothing to load; the placeholder stays.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            ((WebImageView) itemView.findViewById(R.id.levelup_order_ahead_menu_item_detail_image))
                    .setImageUrl(item.imageUrl,
                            ImageLoaderUtil.getImageLoader(itemView.getContext()));
        }
        ((TextView) itemView.findViewById(R.id.levelup_order_ahead_menu_item_detail_description))
                .setText(item.description);
    }
}
