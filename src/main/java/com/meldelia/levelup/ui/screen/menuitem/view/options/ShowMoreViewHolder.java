package com.meldelia.levelup.ui.screen.menuitem.view.options;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.FormRow.OptionGroupRow;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} that displays an {@link OptionGroupRow}.
 */
public final class ShowMoreViewHolder extends ItemViewHolder {

    /**
     * The clickable view that asks for more options to be shown.
     */
    private RelativeLayout mShowMoreView;

    /**
     * Creates a new {@link ShowMoreViewHolder} that knows how to render a {@link OptionGroupRow}.
     *
     * @param viewGroup the layout that holds the UI.
     * @param eventSender the sender of {@link MenuItemEvent} events.
     */
    public ShowMoreViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_more, eventSender);
    }

    /**
     * The group row gives only its id to the event. The holder shows a fixed layout with no data
     * of its own.
     */
    @Override
    public final void bind(@NonNull final Object item) {
        final OptionGroupRow groupItem = (OptionGroupRow) item;

        mShowMoreView = itemView.findViewById(R.id.levelup_order_ahead_more);

        // A new listener is attached on every bind, so a recycled holder always sends the id of
        // the group it currently shows.
        mShowMoreView.setOnClickListener(new ShowMoreClickListener(this, groupItem));
    }

    /**
     * When clicked, sends a {@link MenuItemEvent.ShowMore}.
     */
    final class ShowMoreClickListener implements View.OnClickListener {
        @NonNull
        final ShowMoreViewHolder holder;

        @NonNull
        final OptionGroupRow item;

        public final void onClick(@NonNull final View view) {
            holder.sendEvent(new MenuItemEvent.ShowMoreClicked(item.groupId));
        }

        ShowMoreClickListener(@NonNull final ShowMoreViewHolder holder,
                @NonNull final OptionGroupRow item) {
            this.holder = holder;
            this.item = item;
        }
    }
}
