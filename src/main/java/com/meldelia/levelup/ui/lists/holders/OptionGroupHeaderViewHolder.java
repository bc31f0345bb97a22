/*
 * Shows one line of text that is either an option group's name or a plain section title. Tapping a
 * group name reports the group's row id to the adapter's toggle callback; a title has no tap
 * action.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.list.rows.HeaderRow;
import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.OptionGroupRow;
import com.meldelia.levelup.ui.lists.OptionFilter;
import com.meldelia.levelup.ui.lists.OrderAheadAdapter;

/**
 * An option group's name, which opens or closes the group, or a section title.
 */
public final class OptionGroupHeaderViewHolder extends RowViewHolder {

    @NonNull
    private final OrderAheadAdapter.GroupIdCallback toggleCallback;

    public OptionGroupHeaderViewHolder(@NonNull final ViewGroup parent,
            @NonNull final OptionFilter optionFilter,
            @NonNull final OrderAheadAdapter.GroupIdCallback toggleCallback) {
        super(new TextView(parent.getContext()));
        this.toggleCallback = toggleCallback;
        itemView.setPadding(16, 24, 16, 8);
    }

    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        final TextView title = (TextView) itemView;
        if (row instanceof OptionGroupRow) {
            final OptionGroupRow groupRow = (OptionGroupRow) row;
            title.setText(groupRow.optionGroup.getName());
            // The listener captures this bind's row, so a tap reports the group that is shown at
            // that moment.
            title.setOnClickListener(view -> toggleCallback.accept(groupRow.getId()));
        } else {
            // Any row that is not an OptionGroupRow must be a HeaderRow, or the cast throws.
            title.setText(((HeaderRow) row).title);
            // Clears a listener that a recycled view may still carry from a group row, so tapping
            // a title does nothing.
            title.setOnClickListener(null);
        }
    }
}
