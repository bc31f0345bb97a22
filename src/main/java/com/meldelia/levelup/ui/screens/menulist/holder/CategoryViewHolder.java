/*
 * Binds a category row of the menu list to a card with a title and a web image, and starts the
 * image request only once the row is attached. bind stores the image URL, sets the title and tags
 * the row view with the category id. onAttached later reads that stored URL and loads it through
 * the shared ImageLoader, so bind must run before onAttached.
 */
package com.meldelia.levelup.ui.screens.menulist.holder;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.lists.MenuListAdapter;
import com.meldelia.levelup.ui.screens.menulist.model.CategoryViewModel;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * A {@link CategoryViewModel}-bound view holder.
 */
public final class CategoryViewHolder extends MenuListAdapter.MenuItemViewHolder {

    private String imageUrl;
    private final View view;
    private final ImageLoader imageLoader;
    private final TextView titleView;
    private final WebImageView imageView;

    public CategoryViewHolder(View view, ImageLoader imageLoader) {
        super(view);
        this.view = view;
        this.imageLoader = imageLoader;
        // The title and image views are looked up once here and reused by every later bind of this
        // holder.
        titleView = (TextView) ViewFinder.requireChildView(itemView, ResourceIds
                .IdIds.levelup_order_ahead_menu_list_category_card_title);
        imageView = (WebImageView) ViewFinder.requireChildView(itemView, ResourceIds
                .IdIds.levelup_order_ahead_menu_list_category_card_image);
    }

    @Override
    public final void onAttached() {
        // An empty URL means no image request is made for this row.
        if (imageUrl.length() > 0) {
            imageView.setImageUrl(imageUrl, imageLoader);
        }
    }

    @Override
    public final void bind(MenuListAdapter.MenuItem2 menuItem) {
        CategoryViewModel viewModel = (CategoryViewModel) menuItem;
        imageUrl = viewModel.imageUrl;
        titleView.setText(viewModel.name);
        // The category id is stored as the row view's tag, where it can be read back from the
        // view.
        itemView.setTag(viewModel.id);
    }
}
