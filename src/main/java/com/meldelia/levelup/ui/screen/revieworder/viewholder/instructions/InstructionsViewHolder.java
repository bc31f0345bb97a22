/*
 * Drives the ready day and ready time spinners. bind hands each list of dates to show with a
 * format (the medium date format for days, the time format for times) and a flag that picks the
 * event type. show formats the dates into labels, puts them in a new adapter and selects the
 * item's index without animation. It then installs a listener that sends ReadyDaySelected or
 * ReadyTimeSelected with the Date at any newly picked position.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder.instructions;

import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.ReadyTimeSelectorItem;

import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 13, the {@link ReadyTimeSelectorItem}: the ready day and
 * ready time pickers, at the item's choices. Picking another day or time sends it on.
 */
public final class InstructionsViewHolder extends ItemViewHolder {

    public InstructionsViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_ready_time, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final ReadyTimeSelectorItem selector = (ReadyTimeSelectorItem) item;
        show(R.id.levelup_review_order_ready_day, selector.readyDays, selector.readyDayIndex,
                DateFormat.getMediumDateFormat(itemView.getContext()), true);
        show(R.id.levelup_review_order_ready_time, selector.readyTimes, selector.readyTimeIndex,
                DateFormat.getTimeFormat(itemView.getContext()), false);
    }

    /**
     * Fills one picker with the dates and selects the chosen one; only a different pick is sent.
     */
    private void show(final int spinnerId, final List<Date> dates, final int chosen, final Format format,
            final boolean day) {
        final Spinner spinner = itemView.findViewById(spinnerId);
        final List<String> labels = new ArrayList<>();
        for (final Date date : dates) {
            labels.add(format.format(date));
        }
        // The old listener is removed first, so the new adapter and selection cannot fire a
        // previous bind's listener.
        spinner.setOnItemSelectedListener(null);
        spinner.setAdapter(new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_spinner_item, labels));
        // chosen must be a valid index into dates, e.g. 0 to 2 for three days. Spinner may still
        // report this selection to the new listener after layout, and the position check below
        // filters that out.
        spinner.setSelection(chosen, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
                // Example: with readyDayIndex 1, picking position 2 sends the Date at index 2,
                // while landing on 1 again sends nothing.
                if (position != chosen) {
                    final Date date = dates.get(position);
                    sendEvent(day ? new ReviewOrderEvent.ReadyDaySelected(date)
                            : new ReviewOrderEvent.ReadyTimeSelected(date));
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
    }
}
