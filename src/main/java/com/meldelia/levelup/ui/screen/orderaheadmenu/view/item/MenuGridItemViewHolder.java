/*
 * Binds a menu item into its own grid cell layout: image, name, formatted price and an optional
 * calorie line, and a tap sends MenuItemClicked. Unlike the list-card holders, it extends
 * ItemViewHolder directly, so bind sets its own click listener. Before Picasso loads the image,
 * the URL is rewritten through the order-ahead request builder. The result is null when the item
 * has no URL or the built request rejects it.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meldelia.levelup.core.model.orderahead.Nutrition;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.factory.OrderAheadRequestBuilder;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

public final class MenuGridItemViewHolder extends ItemViewHolder<OrderAheadMenuItem.MenuGridItem, MenuEvent> {

    private TextView caloriesView;

    private TextView nameView;

    private TextView priceView;

    private ImageView imageView;

    public MenuGridItemViewHolder(ViewGroup viewGroup, Function1<? super MenuEvent, Unit> eventSender) {
        // Uses the grid item layout, not the list item layout that the card holders share through
        // their base class.
        super(viewGroup, ResourceIds.layout.levelup_menu_grid_item, eventSender);
    }

    @Override
    public final void bind(final OrderAheadMenuItem.MenuGridItem gridItem) {
        imageView = (ImageView) ViewFinder.requireChildView(itemView, ResourceIds.id.levelup_menu_grid_item_image);
        nameView = (TextView) ViewFinder.requireChildView(itemView, ResourceIds.id.levelup_menu_grid_item_name);
        priceView = (TextView) ViewFinder.requireChildView(itemView, ResourceIds.id.levelup_menu_grid_item_price);
        caloriesView = (TextView) ViewFinder.requireChildView(itemView, ResourceIds.id.levelup_menu_grid_item_calories);

        RequestCreator requestCreator = Picasso.with(itemView.getContext())
                .load(resolveImageUrl(gridItem.menuItem.getImageUrl()));

        // The image view is given whatever resolveImageUrl returned, which may be null.
        requestCreator.into(imageView, null);

        nameView.setText(gridItem.menuItem.getName());

        // Uses the amount with defaults applied and formats it with its currency symbol against
        // the view's context.
        priceView.setText(gridItem.menuItem
                .getPriceWithDefaultsAmount()
                .getFormattedAmountWithCurrencySymbol(itemView.getContext()));

        // Calories show only when nutrition exists and the count is positive; otherwise the view
        // is left empty, so a reused holder does not keep a previous item's value.
        caloriesView.setText(null);
        Nutrition nutrition = gridItem.menuItem.getNutrition();
        if (nutrition != null) {
            Integer calories = nutrition.getCalories();
            // The null check must come before the comparison, because unboxing a null Integer
            // throws. For example, 250 fills the calories string with "250", while 0 or a negative
            // count keeps the cleared text.
            if (calories != null && calories > 0) {
                caloriesView.setText(itemView.getContext().getString(
                        ResourceIds.StringIds.levelup_order_ahead_calories,
                        String.valueOf(calories)));
            }
        }

        // Each bind installs a new listener that replaces the previous one, so a recycled cell
        // reports the item it currently shows.
        itemView.setOnClickListener((view) -> eventSender.invoke(new MenuEvent.MenuItemClicked(gridItem.menuItem)));
    }

    /**
     * Builds the sized image URL through the order-ahead request factory; null when there is no URL
     * or the request cannot produce one.
     */
    private String resolveImageUrl(String initialUrl) {
        if (initialUrl != null) {
            Context context = itemView.getContext();
            // A fresh builder and JSON converter are created on every call, and the two string
            // arguments go to create together with the original URL.
            OrderAheadRequest request = new OrderAheadRequestBuilder(context, new DefaultJsonConverter())
                    .create(initialUrl, "133", "92");
            try {
                itemView.getContext();
                // getUrl may throw BadRequestException; that case becomes null instead of
                // propagating out of bind.
                return request.getUrl().toString();
            } catch (OrderAheadRequest.BadRequestException e) {
                return null;
            }
        }
        return null;
    }
}
