/*
 * Shows a calorie notice row as a bare TextView built in code; bind sets its text from the row's
 * notice.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.list.rows.CalorieNoticeRow;
import com.meldelia.levelup.list.rows.ListRow;

/**
 * The calorie notice.
 */
public final class CalorieNoticeViewHolder extends RowViewHolder {

    public CalorieNoticeViewHolder(@NonNull final ViewGroup parent) {
        // No layout is inflated, so the view has default TextView styling.
        super(new TextView(parent.getContext()));
    }

    /**
     * The row must be a CalorieNoticeRow or the cast fails.
     */
    @Override
    public void bind(@NonNull final ListRow row, final int position) {
        ((TextView) itemView).setText(((CalorieNoticeRow) row).notice);
    }
}
