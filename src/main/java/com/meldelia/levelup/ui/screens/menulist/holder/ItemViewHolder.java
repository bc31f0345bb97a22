/*
 * Binds a menu item row to a card showing a title, calories, price and a web image. bind copies
 * the text fields into their views, tags the row with the item id and only stores the image URL.
 * onAttached loads that URL through the shared ImageLoader, so bind must run first. The same
 * holder can be bound again for another item, which replaces every text and the stored URL.
 */
package com.meldelia.levelup.ui.screens.menulist.holder;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.lists.MenuListAdapter;
import com.meldelia.levelup.ui.screens.menulist.model.ItemViewModel;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * A {@link ItemViewModel}-bound view holder.
 */
public final class ItemViewHolder extends MenuListAdapter.MenuItemViewHolder {

    private String imageUrl;
    private final View view;
    private final ImageLoader imageLoader;
    private final TextView titleView;
    private final WebImageView imageView;
    private final TextView caloriesView;
    private final TextView priceView;

    public ItemViewHolder(View view, ImageLoader imageLoader) {
        super(view);
        this.view = view;
        this.imageLoader = imageLoader;
        // All four child views are looked up once per holder and reused on each bind.
        titleView = (TextView) ViewFinder.requireChildView(itemView, ResourceIds
                .IdIds.levelup_order_ahead_menu_list_item_card_title);
        imageView = (WebImageView) ViewFinder.requireChildView(itemView, ResourceIds
                .IdIds.levelup_order_ahead_menu_list_item_card_image);
        caloriesView = (TextView) ViewFinder.requireChildView(itemView, ResourceIds
                .IdIds.levelup_order_ahead_menu_list_item_card_calories);
        priceView = (TextView) ViewFinder.requireChildView(itemView, ResourceIds
                .IdIds.levelup_order_ahead_menu_list_item_card_price);
    }

    @Override
    public final void onAttached() {
        // An empty URL skips the request, so no image load is started for that item.
        if (imageUrl.length() > 0) {
            imageView.setImageUrl(imageUrl, imageLoader);
        }
    }

    @Override
    public final void bind(MenuListAdapter.MenuItem2 menuItem) {
        ItemViewModel viewModel = (ItemViewModel) menuItem;
        imageUrl = viewModel.imageUrl;
        titleView.setText(viewModel.name);
        // Calories and price arrive as finished strings and are shown without any formatting here.
        caloriesView.setText(viewModel.calories);
        priceView.setText(viewModel.price);
        // The item id is stored as the row view's tag, where it can be read back from the view.
        itemView.setTag(viewModel.id);
    }
}
