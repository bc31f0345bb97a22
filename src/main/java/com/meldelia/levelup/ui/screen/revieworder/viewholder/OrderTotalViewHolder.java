/*
 * Shows the order's instructions in an editable field and reports every edit. Its bind sets a
 * length filter when a limit is given, swaps out the previous watcher before writing the item's
 * text, then attaches a new TextChangedWatcher that sends InstructionsChanged.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.InstructionsItem;
import com.meldelia.levelup.ui.screen.revieworder.view.text.TextChangedWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 8, the {@link InstructionsItem}: the order's special
 * instructions, cut to their limit; each change is sent on.
 */
public final class OrderTotalViewHolder extends ItemViewHolder {

    /**
     * The watcher of the last bind, removed before the next bind sets its text.
     */
    @Nullable
    private TextWatcher watcher;

    public OrderTotalViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_instructions, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final InstructionsItem instructionsItem = (InstructionsItem) item;
        final EditText instructions = itemView.findViewById(R.id.levelup_review_order_instructions);
        // A null limit leaves the field's existing filters untouched; a limit of 200 makes the
        // field accept at most 200 characters.
        if (instructionsItem.instructionsCharLimit != null) {
            instructions.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(instructionsItem.instructionsCharLimit) });
        }
        // Removing the old watcher first keeps the setText below from firing it, so writing the
        // bound text sends no InstructionsChanged event.
        instructions.removeTextChangedListener(watcher);
        instructions.setText(instructionsItem.instructions);
        watcher = new TextChangedWatcher(text -> {
            sendEvent(new ReviewOrderEvent.InstructionsChanged(text));
            return Unit.INSTANCE;
        });
        // The watcher is attached after setText, so only later edits send events, each with the
        // full text.
        instructions.addTextChangedListener(watcher);
    }
}
