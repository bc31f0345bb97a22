/*
 * Shows the special instructions as an editable field that writes every user edit to the option
 * filter. A flag set around bind's own changes tells the text watcher to skip them, so showing a
 * row's stored text is never written back.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.SpecialInstructionsRow;
import com.meldelia.levelup.ui.lists.OptionFilter;

/**
 * The special instructions field, up to the item's character limit.
 */
public final class SpecialInstructionsViewHolder extends RowViewHolder {

    /**
     * True only while bind updates the field; the watcher writes nothing to the filter during that
     * time.
     */
    private boolean binding;

    public SpecialInstructionsViewHolder(@NonNull final ViewGroup parent,
            @NonNull final OptionFilter optionFilter) {
        super(new EditText(parent.getContext()));
        ((EditText) itemView).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The setText call in bind fires this too. Without the check, each rebind would
                // send the row's own text back to the filter.
                if (!binding) {
                    optionFilter.setSpecialInstructions(s.toString());
                }
            }
        });
    }

    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        final SpecialInstructionsRow instructionsRow = (SpecialInstructionsRow) row;
        final EditText field = (EditText) itemView;
        binding = true;
        // The filter is set before the text. TextView runs setText through its filters, so stored
        // text longer than the limit is shown cut to the limit.
        field.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(instructionsRow.characterLimit) });
        field.setText(instructionsRow.specialInstructions);
        binding = false;
    }
}
