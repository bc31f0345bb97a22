/*
 * Keeps the contact phone field and the screen's state in step. Each bind detaches the watcher of
 * the previous bind, writes the item's number, then attaches a new watcher. Every call of that
 * watcher sends PhoneNumberChanged with the text through the holder's event sender.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.PhoneNumberItem;
import com.meldelia.levelup.ui.screen.revieworder.view.text.TextChangedWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 11, the {@link PhoneNumberItem}: the contact phone number
 * field; each change is sent on.
 */
public final class ReadyTimeOptionsViewHolder extends ItemViewHolder {

    /**
     * The watcher of the last bind, removed before the next bind sets its text.
     */
    @Nullable
    private TextWatcher watcher;

    public ReadyTimeOptionsViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_phone, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final EditText phone = itemView.findViewById(R.id.levelup_review_order_phone);
        // Detaching first keeps setText from reporting the bound number as a user edit, and from
        // firing a recycled row's old watcher.
        phone.removeTextChangedListener(watcher);
        phone.setText(((PhoneNumberItem) item).phoneNumber);
        watcher = new TextChangedWatcher(text -> {
            sendEvent(new ReviewOrderEvent.PhoneNumberChanged(text));
            return Unit.INSTANCE;
        });
        // Added after setText so only later edits send; stored in the field for the next bind to
        // remove.
        phone.addTextChangedListener(watcher);
    }
}
