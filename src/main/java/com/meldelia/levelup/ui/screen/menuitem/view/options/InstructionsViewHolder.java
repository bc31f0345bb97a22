package com.meldelia.levelup.ui.screen.menuitem.view.options;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.FormRow.InstructionsItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.view.text.TextChangedWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Item display class for an {@link InstructionsItem}.
 */
public class InstructionsViewHolder extends ItemViewHolder {

    /**
     * The layout's header TextView.
     */
    protected TextView header;

    /**
     * The layout's instructions EditText.
     */
    protected EditText instructions;

    /**
     * The watcher that will get notified of changes.
     */
    @Nullable
    private TextWatcher watcher;

    /**
     * Builds a new {@link InstructionsViewHolder}.
     *
     * @param viewGroup the {@link ViewGroup} that will contain this row.
     * @param eventSender the sender of {@link MenuItemEvent} events.
     */
    public InstructionsViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_menu_item_instructions, eventSender);
    }

    /**
     * The holder may be rebound to a new item. The old watcher must be removed before setText, or
     * it would fire for the new item's text and send a false InstructionsChanged event.
     */
    @Override
    public final void bind(@NonNull final Object item) {
        final InstructionsItem instructionsRow = (InstructionsItem) item;
        header = itemView.findViewById(R.id.levelup_menu_item_section_header);
        instructions = itemView
                .findViewById(R.id.levelup_order_ahead_menu_item_special_instructions);

        header.setText(R.string.levelup_order_ahead_special_instructions_header);

        // The length filter is set before the text, so text longer than maxLength is cut to the
        // limit when it is set.
        instructions.setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(instructionsRow.maxLength) });

        if (watcher != null) {
            instructions.removeTextChangedListener(watcher);
        }

        // No watcher is attached at this point, so loading the stored instructions sends no event.
        instructions.setText(instructionsRow.instructions);

        // A new watcher is made on every bind and kept in the field so the next bind can remove
        // exactly this one.
        watcher = new TextChangedWatcher(new InstructionsChangedReference(this));
        instructions.addTextChangedListener(watcher);
    }

    /**
     * This class stands in for a Kotlin function reference to dispatchInstructionsChanged. The
     * bound receiver passed to super is the view holder, and invoke casts it back.
     */
    @SuppressWarnings("checkstyle:JavadocVariable")
    /**
     * Method reference that tells this item to dispatch an instructions changed notification.
     */
    final class InstructionsChangedReference extends FunctionReference
            implements Function1 {
        InstructionsChangedReference(@NonNull final InstructionsViewHolder viewHolder) {
            // The 1 is the number of parameters the referenced function takes: the changed text.
            super(1, viewHolder);
        }

        @Override
        public KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(InstructionsViewHolder.class);
        }

        @NonNull
        @Override
        public String getName() {
            return "instructionsChanged";
        }

        @NonNull
        @Override
        public String getSignature() {
            // The name and signature describe the referenced function for Kotlin reflection only.
            // invoke does not use them.
            return "instructionsChanged(Ljava/lang/String;)V";
        }

        @Override
        public final Object invoke(@NonNull final Object p1) {
            dispatchInstructionsChanged((InstructionsViewHolder) receiver, (String) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Notifies listeners that the instructions have changed.
     *
     * @param viewHolder the view holder that changed.
     * @param instructions the changed instructions.
     */
    public static void dispatchInstructionsChanged(
            @NonNull final InstructionsViewHolder viewHolder,
            @NonNull final String instructions) {

        viewHolder.sendEvent(new MenuItemEvent.InstructionsChanged(instructions));
    }
}
