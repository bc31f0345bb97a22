/*
 * Base holder for the rows of the menu item options list. Each subclass builds its own view and,
 * in bind, casts the ListRow it receives to its own row type.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldelia.levelup.list.rows.ListRow;

/**
 * A view holder of the menu item options list.
 */
public abstract class RowViewHolder extends RecyclerView.ViewHolder {

    protected RowViewHolder(@NonNull final View itemView) {
        super(itemView);
    }

    /**
     * Shows the row at the position.
     */
    public abstract void bind(@NonNull ListRow row, int position);
}
