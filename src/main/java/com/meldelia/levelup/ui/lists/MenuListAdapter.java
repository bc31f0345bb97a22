package com.meldelia.levelup.ui.lists;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screens.menulist.holder.ItemViewHolder;
import com.meldelia.levelup.ui.screens.menulist.holder.CategoryViewFactory;

import java.util.List;

/**
 * Manages displaying various menu items in a recycler view.
 */
@SuppressWarnings("PMD.AccessorMethodGeneration")
public final class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuItemViewHolder> {

    /**
     * Represents any item that can be bound in a recycler view.
     */
    public interface MenuItem2 {
        /**
         * @return the view type for this item. Returns one of the constants in {@link CategoryViewFactory}.
         */
        int getViewType();
    }

    /**
     * Base viewholder for the items of this list. The item's data is bound through
     * {@link #bind(MenuItem2)}.
     * @param <M> the menu item you want to bind to.
     */
    @SuppressWarnings("UnnecessarySuperQualifier")
    public abstract static class MenuItemViewHolder<M extends MenuItem2> extends RecyclerView.ViewHolder {
        public MenuItemViewHolder(@NonNull final View itemView) {
            super(itemView);
        }

        /**
         * onBindViewHolder passes items without a type check, so each holder must accept the item
         * type whose getViewType chose it.
         */
        public abstract void bind(@NonNull final M item);

        // Base class does nothing.
        public void onAttached() {
            // intentional
        }
    }

    protected List<? extends MenuItem2> items;
    protected CategoryViewFactory viewHolderFactory;

    /**
     * @param viewHolderFactory the viewholder factory that can create any item used in this list.
     * @param items the list of items
     */
    public MenuListAdapter(@NonNull final CategoryViewFactory viewHolderFactory,
            @NonNull final List<? extends MenuItem2> items) {
        super();
        this.items = items;
        this.viewHolderFactory = viewHolderFactory;
    }

    @NonNull
    @Override
    public MenuItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final CategoryViewFactory factory = this.viewHolderFactory;
        // Row and alternate row both use the same factory method; only the card type inflates its
        // own layout here.
        if (viewType == CategoryViewFactory.TYPE_CATEGORY) {
            return factory.createViewHolder(parent);
        }
        if (viewType == CategoryViewFactory.TYPE_ITEM) {
            return factory.createViewHolder(parent);
        }
        if (viewType != CategoryViewFactory.TYPE_HEADER) {
            // Any view type other than row, alternate row or card is rejected instead of getting a
            // default holder.
            throw new IllegalArgumentException("Cannot get ReactiveViewHolder for unknown view type "
                    .concat(String.valueOf(viewType)));
        }
        return new ItemViewHolder(factory.inflateItem(parent, R.layout.levelup_order_ahead_menu_list_item_card),
                factory.getImageLoader());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final MenuItemViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final MenuItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public int getItemViewType(final int position) {
        // The view type comes from each item, so the list may mix rows and cards in any order.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
