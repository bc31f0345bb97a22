/*
 * Shows one option of a single-choice group as a radio button whose checked state follows the
 * option filter. Holders of one list share holdersById, and each bind also records the option's
 * group in a static map that all instances share. A tap uses both maps to find the other options
 * of the same group, sets their quantity to zero, then sets its own quantity to one.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.OptionRow;
import com.meldelia.levelup.ui.lists.OptionFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * An option of a group that takes one choice: choosing it clears the other options of the group.
 */
public final class OptionGroupViewHolder extends RowViewHolder {

    @NonNull
    private final OptionFilter optionFilter;

    /**
     * The holders of the single-choice options shown, by option id.
     */
    @NonNull
    private final Map<Long, OptionGroupViewHolder> holdersById;

    /**
     * The group of each single-choice option bound so far, by option id.
     */
    private static final Map<Long, Object> GROUP_IDS_BY_OPTION_ID = new HashMap<>();

    private OptionRow optionRow;

    public OptionGroupViewHolder(@NonNull final ViewGroup parent,
            @NonNull final OptionFilter optionFilter,
            @NonNull final Map<Long, OptionGroupViewHolder> holdersById) {
        super(new RadioButton(parent.getContext()));
        this.optionFilter = optionFilter;
        this.holdersById = holdersById;
    }

    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        // The row is kept in a field, so the click listener reads whichever row was bound last.
        optionRow = (OptionRow) row;
        holdersById.put(row.getId(), this);
        GROUP_IDS_BY_OPTION_ID.put(row.getId(), optionRow.optionGroupId);
        final RadioButton button = (RadioButton) itemView;
        button.setText(OptionTexts.describe(itemView.getContext(), optionRow.option));
        button.setChecked(optionFilter.includes(row.getId()));
        button.setOnClickListener(view -> {
            for (final Long id : holdersById.keySet()) {
                final Object groupId = GROUP_IDS_BY_OPTION_ID.get(id);
                // Example: options 11 and 12 are in group 5 and 11 is selected. Tapping 12 sets 11
                // to 0, skips 12 itself, then sets 12 to 1. Options with no recorded group, or in
                // another group, are left alone.
                if (!id.equals(optionRow.getId()) && groupId != null && groupId.equals(optionRow.optionGroupId)
                        && optionFilter.includes(id)) {
                    optionFilter.setQuantity(id, 0);
                }
            }
            optionFilter.setQuantity(optionRow.getId(), 1);
        });
    }
}
