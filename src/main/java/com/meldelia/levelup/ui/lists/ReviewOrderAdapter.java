/*
 * Keeps two parallel lists, types and rows, which update rebuilds from stored state whenever a
 * show method changes it. The row order is therefore fixed: the error, the cart items, then, once
 * an order is shown, the phone, an optional ready time, an optional tip, optional instructions and
 * four amount lines. Binding reads the adapter's fields directly, including from the inner holder
 * classes, and every user action goes to the one Listener. The edit rows report typing through
 * TextWatcher holders, and the instructions text is mirrored into the adapter so a rebind does not
 * overwrite what the user typed.
 */
package com.meldelia.levelup.ui.lists;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The rows of the order review: an inline error, the cart's items, the phone number, the ready
 * time, the tip, the special instructions and the order's amounts as the server priced them.
 */
public final class ReviewOrderAdapter extends RecyclerView.Adapter<ReviewOrderAdapter.RowHolder> {

    /**
     * Told what the user does in the rows.
     */
    public interface Listener {

        void onCartItemClicked(OrderAheadCartItem item);

        void onPhoneNumberChanged(String phoneNumber);

        void onReadyTimeSelected(Date date);

        void onSpecialInstructionsChanged(CharSequence instructions);

        void onTipPercentageSelected(int percentage);

        void onDollarTipClicked(MonetaryValue value);
    }

    /**
     * View type ids that also serve as switch labels; TYPE_ITEM and TYPE_AMOUNT both fall to the
     * default line layout.
     */
    private static final int TYPE_ERROR = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_PHONE = 2;
    private static final int TYPE_READY_TIME = 3;
    private static final int TYPE_TIP = 4;
    private static final int TYPE_INSTRUCTIONS = 5;
    private static final int TYPE_AMOUNT = 6;

    @NonNull
    private final Context context;

    /**
     * Read in click and text callbacks with no null check, so it must be set before the user can
     * act on any row.
     */
    private Listener listener;

    /**
     * Empty until showCartItems is called; the list is then held by reference.
     */
    private List<OrderAheadCartItem> cartItems = Collections.emptyList();

    /**
     * Null until showOrder is called. While it is null, update builds no rows after the cart
     * items.
     */
    private ViewableOrder order;

    private OrderAheadConfiguration configuration;

    private boolean tipsVisible;

    private boolean dollarTippingEnabled;

    private boolean readyTimePickerEnabled;

    /**
     * Set by showPhoneRequiredPrompt; nothing in this class resets it.
     */
    private boolean phoneRequiredPrompt;

    /**
     * A non-null value means the error row exists and, because update adds it first, sits at
     * position 0.
     */
    private String errorMessage;

    private String errorTitle;

    /**
     * Null while the instructions row is not shown.
     */
    private String instructions;

    /**
     * Zero or less means the instructions field gets no length filter.
     */
    private int instructionsMaxLength;

    /**
     * The rows' types, and what each row shows.
     */
    private final List<Integer> types = new ArrayList<>();

    /**
     * Index-aligned with types. Each entry holds the cart item or AmountLine a row binds, or null
     * for rows that bind from the adapter's fields.
     */
    private final List<Object> rows = new ArrayList<>();

    public ReviewOrderAdapter(@NonNull final Context context) {
        this.context = context;
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public void showCartItems(@NonNull final List<OrderAheadCartItem> items) {
        cartItems = items;
        update();
    }

    /**
     * Shows the order as the server priced it.
     *
     * @param tipsVisible whether the tip can be chosen.
     */
    public void showOrder(@NonNull final ViewableOrder order,
            @NonNull final OrderAheadConfiguration configuration, final boolean tipsVisible,
            final boolean dollarTippingEnabled, final boolean readyTimePickerEnabled) {
        this.order = order;
        this.configuration = configuration;
        this.tipsVisible = tipsVisible;
        this.dollarTippingEnabled = dollarTippingEnabled;
        this.readyTimePickerEnabled = readyTimePickerEnabled;
        update();
    }

    public void showPhoneRequiredPrompt() {
        phoneRequiredPrompt = true;
        update();
    }

    public void showSpecialInstructions(final String instructions, final int maxLength) {
        // A null argument still shows the row, as an empty field, because only a null field hides
        // it.
        this.instructions = null == instructions ? "" : instructions;
        instructionsMaxLength = maxLength;
        update();
    }

    public void showInlineError(final String message, final String title) {
        // A null message shows no error row, whatever the title is.
        errorMessage = message;
        errorTitle = title;
        update();
    }

    /**
     * Removes the inline error's row, leaving the others as they are.
     */
    public void clearInlineError() {
        // Relies on update always putting the error row first. A single removal notice then takes
        // that row away without rebuilding the other rows.
        if (null != errorMessage) {
            errorMessage = null;
            types.remove(0);
            rows.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Rebuilds both lists from scratch. For example, an error, two cart items and an order with
     * tips shown but no ready time or instructions give 1 + 2 + 1 + 1 + 4 = 9 rows.
     */
    private void update() {
        types.clear();
        rows.clear();
        if (null != errorMessage) {
            add(TYPE_ERROR, errorMessage);
        }
        for (final OrderAheadCartItem item : cartItems) {
            add(TYPE_ITEM, item);
        }
        if (null != order) {
            add(TYPE_PHONE, null);
            if (readyTimePickerEnabled) {
                add(TYPE_READY_TIME, null);
            }
            if (tipsVisible) {
                add(TYPE_TIP, null);
            }
            if (null != instructions) {
                add(TYPE_INSTRUCTIONS, null);
            }
            add(TYPE_AMOUNT, new AmountLine(R.string.levelup_order_ahead_review_order_subtotal,
                    order.getSpendAmount()));
            add(TYPE_AMOUNT, new AmountLine(R.string.levelup_order_ahead_review_order_tax,
                    order.getTaxAmount()));
            add(TYPE_AMOUNT, new AmountLine(R.string.levelup_order_ahead_review_order_tip,
                    order.getTipAmount()));
            add(TYPE_AMOUNT, new AmountLine(R.string.levelup_order_ahead_review_order_total,
                    order.getTotalAmount()));
        }
        // A full data change rebinds every visible row, which is why the edit holders guard
        // against rewriting their own text.
        notifyDataSetChanged();
    }

    private void add(final int type, final Object row) {
        types.add(type);
        rows.add(row);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return types.get(position);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Error and tip rows need only a plain holder; the phone, ready time and instructions rows
        // get holders that carry their own listeners.
        switch (viewType) {
            case TYPE_ERROR:
                return new RowHolder(inflater.inflate(R.layout.levelup_review_order_error_row, parent, false));
            case TYPE_PHONE:
                return new PhoneHolder(inflater.inflate(R.layout.levelup_review_order_phone_row, parent, false));
            case TYPE_READY_TIME:
                return new ReadyTimeHolder(inflater.inflate(R.layout.levelup_review_order_ready_time_row, parent, false));
            case TYPE_TIP:
                return new RowHolder(inflater.inflate(R.layout.levelup_review_order_tip_row, parent, false));
            case TYPE_INSTRUCTIONS:
                return new InstructionsHolder(inflater.inflate(R.layout.levelup_review_order_instructions_row, parent, false));
            default:
                return new RowHolder(inflater.inflate(R.layout.levelup_review_order_line_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, final int position) {
        // Null for the phone, ready time, tip and instructions rows; the row's type decides how to
        // read this value.
        final Object row = rows.get(position);
        switch (types.get(position)) {
            case TYPE_ERROR:
                holder.text(R.id.levelup_review_order_row_label).setText(errorTitle);
                holder.text(R.id.levelup_review_order_row_value).setText(errorMessage);
                break;
            case TYPE_ITEM:
                final OrderAheadCartItem item = (OrderAheadCartItem) row;
                holder.text(R.id.levelup_review_order_row_label).setText(context.getString(
                        R.string.levelup_order_ahead_review_order_item_format, item.getQuantity(),
                        item.getName()));
                holder.text(R.id.levelup_review_order_row_value).setText(
                        item.getAmount().getFormattedAmountWithCurrencySymbol(context));
                holder.itemView.setOnClickListener(view -> listener.onCartItemClicked(item));
                break;
            case TYPE_PHONE:
                // The phone row's label appears only after the prompt. Its field is never filled
                // from adapter state.
                holder.text(R.id.levelup_review_order_row_label).setVisibility(
                        phoneRequiredPrompt ? View.VISIBLE : View.GONE);
                break;
            case TYPE_READY_TIME:
                ((ReadyTimeHolder) holder).bind();
                break;
            case TYPE_TIP:
                bindTip(holder);
                break;
            case TYPE_INSTRUCTIONS:
                ((InstructionsHolder) holder).bind();
                break;
            default:
                final AmountLine line = (AmountLine) row;
                holder.text(R.id.levelup_review_order_row_label).setText(line.labelId);
                holder.text(R.id.levelup_review_order_row_value).setText(
                        line.amount.getFormattedAmountWithCurrencySymbol(context));
                // Item rows and amount rows share a layout, so without this a holder recycled from
                // an item row would keep that item's click listener.
                holder.itemView.setOnClickListener(null);
                break;
        }
    }

    /**
     * A button a percentage, the chosen one disabled, and the dollar button when enabled.
     */
    private void bindTip(@NonNull final RowHolder holder) {
        final LinearLayout percentages = holder.itemView.findViewById(R.id.levelup_review_order_tip_percentages);
        // The buttons are rebuilt on every bind, so a recycled tip row must drop its old buttons
        // first.
        percentages.removeAllViews();
        // A configured dollar tip means no percentage is the current choice.
        final boolean percentChosen = null == configuration.getTipDollars();
        for (final int percentage : context.getResources().getIntArray(R.array.levelup_order_ahead_tip_percentages)) {
            final Button button = new Button(context);
            button.setText(context.getString(R.string.levelup_order_ahead_review_order_tip_percent_format, percentage));
            // When no dollar tip is set, only the button matching the configured percent is
            // disabled. With a configured 18 percent, the 18 button is disabled, but once a dollar
            // tip exists every button is enabled.
            button.setEnabled(!percentChosen || percentage != configuration.getTipPercent());
            button.setOnClickListener(view -> listener.onTipPercentageSelected(percentage));
            percentages.addView(button);
        }
        final Button dollars = holder.itemView.findViewById(R.id.levelup_review_order_tip_dollars);
        dollars.setVisibility(dollarTippingEnabled ? View.VISIBLE : View.GONE);
        // Hands the listener the order's current tip amount along with the click.
        dollars.setOnClickListener(view -> listener.onDollarTipClicked(order.getTipAmount()));
    }

    /**
     * An amount of the order, with its label.
     */
    private static final class AmountLine {

        final int labelId;

        @NonNull
        final MonetaryValue amount;

        AmountLine(final int labelId, @NonNull final MonetaryValue amount) {
            this.labelId = labelId;
            this.amount = amount;
        }
    }

    /**
     * A row's views.
     */
    static class RowHolder extends RecyclerView.ViewHolder {

        RowHolder(@NonNull final View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up on each call, so every id passed in must exist in that row's layout.
         */
        TextView text(final int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Tells the listener what the user types, not what is bound.
     */
    abstract static class EditHolder extends RowHolder implements TextWatcher {

        /**
         * Both the phone and instructions layouts must contain a field with this id.
         */
        final EditText edit;

        EditHolder(@NonNull final View itemView) {
            super(itemView);
            edit = itemView.findViewById(R.id.levelup_review_order_row_edit);
            // Added once here, so rebinding a recycled holder does not stack watchers.
            edit.addTextChangedListener(this);
        }

        /**
         * Only afterTextChanged is used; this callback and onTextChanged do nothing.
         */
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                final int count) {
        }
    }

    final class PhoneHolder extends EditHolder {

        PhoneHolder(@NonNull final View itemView) {
            super(itemView);
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Runs on every change to the field, so the listener gets one call per keystroke.
            listener.onPhoneNumberChanged(s.toString());
        }
    }

    final class InstructionsHolder extends EditHolder {

        /**
         * True while bind writes the text, so afterTextChanged ignores that change.
         */
        private boolean binding;

        InstructionsHolder(@NonNull final View itemView) {
            super(itemView);
        }

        void bind() {
            // Skips when the field already holds the text, so a rebind during typing does not
            // replace the text or move the cursor.
            if (!instructions.equals(edit.getText().toString())) {
                binding = true;
                // A positive limit installs a length filter; otherwise any existing filters are
                // cleared.
                edit.setFilters(instructionsMaxLength > 0 ? new InputFilter[] {
                        new InputFilter.LengthFilter(instructionsMaxLength) } : new InputFilter[0]);
                edit.setText(instructions);
                binding = false;
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (!binding) {
                // Stored before the listener call, so the next bind finds the field and the stored
                // text equal and leaves the field alone.
                instructions = s.toString();
                listener.onSpecialInstructionsChanged(s);
            }
        }
    }

    /**
     * The order's ready times; the selected one, else the soonest, is chosen.
     */
    final class ReadyTimeHolder extends RowHolder implements AdapterView.OnItemSelectedListener {

        private final Spinner spinner;

        private final List<Date> dates = new ArrayList<>();

        /**
         * Index last shown or reported; -1 until the first bind.
         */
        private int shown = -1;

        ReadyTimeHolder(@NonNull final View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.levelup_review_order_ready_time);
            spinner.setOnItemSelectedListener(this);
        }

        void bind() {
            dates.clear();
            // The soonest time always comes first, and only later available dates follow. With a
            // soonest time of 12:00 and available times of 11:45, 12:00 and 12:15, the list is
            // 12:00 and 12:15.
            dates.add(order.getSoonestAvailableReadyTime());
            for (final Date date : order.getAvailableAtDates()) {
                if (date.after(dates.get(0))) {
                    dates.add(date);
                }
            }
            final List<String> labels = new ArrayList<>();
            for (final Date date : dates) {
                // Formats each time in the device's time format, which follows its 12- or 24-hour
                // setting.
                labels.add(DateFormat.getTimeFormat(context).format(date));
            }
            final ArrayAdapter<String> times = new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_item, labels);
            times.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(times);
            final Date selected = configuration.getSelectedReadyDate();
            // A missing selection, or one not in the list (indexOf gives -1), falls back to index
            // 0, the soonest time.
            shown = Math.max(0, null == selected ? 0 : dates.indexOf(selected));
            // Recorded in shown before the call, so any selection event the call raises matches
            // shown and is not reported.
            spinner.setSelection(shown, false);
        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                final long id) {
            // Reports only a change from what bind showed or from the last report, so rebinding
            // does not send the stored choice back.
            if (position != shown) {
                shown = position;
                listener.onReadyTimeSelected(dates.get(position));
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }
    }
}
