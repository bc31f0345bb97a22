package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.OptionRow;
import com.meldelia.levelup.ui.lists.OptionFilter;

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
        optionRow = (OptionRow) row;
        holdersById.put(row.getId(), this);
        final RadioButton button = (RadioButton) itemView;
        button.setText(OptionTexts.describe(itemView.getContext(), optionRow.option));
        button.setChecked(optionFilter.includes(row.getId()));
        button.setOnClickListener(view -> {
            for (final OptionGroupViewHolder holder : holdersById.values()) {
                if (holder != this && holder.optionRow.optionGroupId == optionRow.optionGroupId
                        && optionFilter.includes(holder.optionRow.getId())) {
                    optionFilter.setQuantity(holder.optionRow.getId(), 0);
                }
            }
            optionFilter.setQuantity(optionRow.getId(), 1);
        });
    }
}
