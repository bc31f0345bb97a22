/*
 * Every entry gets the same card layout, whatever its view type. Binding unwraps the model an
 * OrderAheadSimpleViewModel carries, fills the title and detail, and wires a click that reports
 * the entry to the subclass. The items list is read directly on every count, type and bind call.
 */
package com.meldelia.levelup.ui.lists;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.viewmodel.orderahead.OrderAheadSimpleViewModel;
import com.meldelia.levelup.viewmodel.orderahead.OrderAheadViewModel;

import java.util.List;

/**
 * Shows order ahead entries as cards, a menu item by its name and price, a suggested order by its
 * description and total; subclasses act on the card clicked.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.CardHolder> {

    /**
     * Used to format amounts with the currency symbol.
     */
    @NonNull
    private final Context context;

    /**
     * Held by reference, not copied, so a caller that changes the list must also notify the
     * adapter.
     */
    @NonNull
    private final List<OrderAheadViewModel> items;

    protected BaseListAdapter(@NonNull final Context context,
            @NonNull final List<OrderAheadViewModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Called with the entry whose card was clicked.
     */
    protected abstract void onItemClick(@NonNull OrderAheadViewModel item);

    @Override
    public int getItemViewType(final int position) {
        // Reports the view model's own type, but onCreateViewHolder ignores it and inflates the
        // same card for every type.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.levelup_order_ahead_menu_grid_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CardHolder holder, final int position) {
        final OrderAheadViewModel item = items.get(position);
        // Entries that are not simple view models, or whose model is neither a menu item nor a
        // suggested order, get no text set here.
        final Object model = item instanceof OrderAheadSimpleViewModel
                ? ((OrderAheadSimpleViewModel<?>) item).item : null;
        if (model instanceof MenuItem) {
            holder.title.setText(((MenuItem) model).getName());
            holder.detail.setText(((MenuItem) model).getPriceWithDefaultsAmount()
                    .getFormattedAmountWithCurrencySymbol(context));
        } else if (model instanceof SuggestedOrder) {
            holder.title.setText(((SuggestedOrder) model).getDescription());
            holder.detail.setText(((SuggestedOrder) model).getTotalAmount()
                    .getFormattedAmountWithCurrencySymbol(context));
        }
        // Set on every bind, so a recycled card reports the entry now at its position rather than
        // the one it showed before.
        holder.itemView.setOnClickListener(view -> onItemClick(item));
    }

    /**
     * A card: a title and a line under it.
     */
    public static final class CardHolder extends RecyclerView.ViewHolder {

        final TextView title;

        final TextView detail;

        /**
         * Looks up the two text views once, so later binds do not search the view tree.
         */
        CardHolder(@NonNull final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.levelup_order_ahead_menu_grid_card_title);
            detail = itemView.findViewById(R.id.levelup_order_ahead_menu_grid_card_detail);
        }
    }
}
