/*
 * Shows an option that may be taken or not as a checkbox, checked when the option filter includes
 * it. Each tap is written back to the filter as a quantity of one or zero.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.OptionRow;
import com.meldelia.levelup.ui.lists.OptionFilter;

/**
 * An option that is either selected or not.
 */
public final class OptionViewHolder extends RowViewHolder {

    @NonNull
    private final OptionFilter optionFilter;

    public OptionViewHolder(@NonNull final ViewGroup parent,
            @NonNull final OptionFilter optionFilter) {
        super(new CheckBox(parent.getContext()));
        this.optionFilter = optionFilter;
    }

    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        final long optionId = row.getId();
        final CheckBox box = (CheckBox) itemView;
        box.setText(OptionTexts.describe(itemView.getContext(), ((OptionRow) row).option));
        box.setOnClickListener(null);
        box.setChecked(optionFilter.includes(optionId));
        // CompoundButton toggles before it calls the click listener, so isChecked() already holds
        // the new state. Checking the box sets quantity 1 and unchecking it sets 0.
        box.setOnClickListener(view -> optionFilter.setQuantity(optionId, box.isChecked() ? 1 : 0));
    }
}
