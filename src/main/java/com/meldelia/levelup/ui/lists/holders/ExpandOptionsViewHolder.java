/*
 * A plain button built in code whose click reports its row's position to the expand callback. bind
 * sets nothing, since the text is fixed at construction.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.lists.OrderAheadAdapter;

/**
 * The button that shows the rest of a group's options.
 */
public final class ExpandOptionsViewHolder extends RowViewHolder {

    public ExpandOptionsViewHolder(@NonNull final ViewGroup parent,
            @NonNull final OrderAheadAdapter.PositionCallback expandCallback) {
        super(new Button(parent.getContext()));
        ((Button) itemView).setText(R.string.levelup_order_ahead_more_options);
        // The position is read at click time, not bind time, so it stays correct after rows above
        // are inserted or removed; it can be RecyclerView.NO_POSITION while the layout is
        // changing.
        itemView.setOnClickListener(view -> expandCallback.accept(getAdapterPosition()));
    }

    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        // The button is the same for every group.
    }
}
