package com.meldelia.levelup.ui.screen.menuitem.view.options;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.FormRow.OptionItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} that displays an {@link OptionItem}.
 */
public final class SingleOptionViewHolder extends ItemViewHolder {

    /**
     * The name of the option.
     */
    private TextView mNameView;

    /**
     * The price of the option.
     */
    private TextView mPriceView;

    /**
     * The radio button.
     */
    private RadioButton mRadioButton;

    /**
     * Creates a new {@link SingleOptionViewHolder} that knows how to render an {@link OptionItem}.
     *
     * @param viewGroup the layout that holds the UI.
     * @param eventSender the sender of {@link MenuItemEvent} events.
     */
    public SingleOptionViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_option_single_item, eventSender);
    }

    /**
     * Mark an option as selected.
     *
     * @param id the id of the selected option.
     */
    private void dispatchOptionSelected(final long id) {
        sendEvent(new MenuItemEvent.OptionClicked(id));
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final OptionItem option = (OptionItem) item;

        mNameView = itemView.findViewById(R.id.levelup_order_ahead_option_name);
        mPriceView = itemView.findViewById(R.id.levelup_order_ahead_option_price);
        mRadioButton = itemView
                .findViewById(R.id.levelup_order_ahead_option_radio_button);

        mNameView.setText(option.name);

        mPriceView.setText(option.price.display);

        // Any quantity above 0 counts as selected. The selection comes only from the bound data,
        // not from the button's earlier state.
        mRadioButton.setChecked(option.quantity > 0);

        // The option name is used as the radio button's content description, so the button
        // announces which option it selects.
        mRadioButton.setContentDescription(option.name);

        // Both the row and the radio button send the same selection event. Only the row click also
        // checks the button by hand, since a radio button checks itself when it is tapped.
        itemView.setOnClickListener(new RowClickListener(this, option));
        mRadioButton.setOnClickListener(new RadioClickListener(this, option));

    }

    @SuppressWarnings("checkstyle:JavadocVariable")
    /**
     * Listener on the radio button that dispatches the option selection.
     */
    final class RadioClickListener implements View.OnClickListener {
        @NonNull
        private final OptionItem option;
        @NonNull
        private final SingleOptionViewHolder row;

        public final void onClick(final View view) {
            onOptionClicked(row, option.id);
        }

        RadioClickListener(@NonNull final SingleOptionViewHolder row,
                @NonNull final OptionItem option) {
            this.row = row;
            this.option = option;
        }
    }

    @SuppressWarnings("checkstyle:JavadocVariable")
    /**
     * Listener that marks the option as selected.
     */
    final class RowClickListener implements View.OnClickListener {
        @NonNull
        private final OptionItem option;
        @NonNull
        private final SingleOptionViewHolder row;

        @Override
        public final void onClick(@NonNull final View view) {
            selectOption(row, option.id);
        }

        RowClickListener(@NonNull final SingleOptionViewHolder row,
                @NonNull final OptionItem option) {
            this.row = row;
            this.option = option;
        }
    }

    /**
     * Checks the radio button and marks the option with the provided id as selected.
     *
     * @param viewHolder the {@link MenuItemEvent} event sender.
     * @param id the id of the option that was selected.
     */
    public static void selectOption(@NonNull final SingleOptionViewHolder viewHolder,
                                    final long id) {
        // The button is checked before the event is sent, so the row shows as selected even before
        // the list is bound again. Other options in the group are only unchecked when they are
        // bound again.
        viewHolder.mRadioButton.setChecked(true);
        viewHolder.dispatchOptionSelected(id);
    }

    /**
     * Called when an option is clicked.
     *
     * @param optionViewHolder the viewholder.
     * @param id the selected option's id.
     */
    public static void onOptionClicked(@NonNull final SingleOptionViewHolder optionViewHolder,
                                       final long id) {
        // The button is not changed here, since a tap on a radio button has already checked it.
        optionViewHolder.dispatchOptionSelected(id);
    }
}
