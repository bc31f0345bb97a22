package com.meldelia.levelup.ui.screen.mvvm.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * A ViewHolder for {@link ListAdapter}, which is created by {@link
 * ViewHolderFactory#createViewHolder(ViewGroup, int)}.
 *
 * @param <I> The item type that this ViewHolder can accept and render.
 * @param <E> The event type that this ViewHolder can send.
 */
public abstract class ItemViewHolder<I, E> extends RecyclerView.ViewHolder {
    /**
     * Shared with the factory, so events from every holder go to one sink.
     */
    public final kotlin.jvm.functions.Function1<E, Unit> eventSender;

    public abstract void bind(I item);

    public ItemViewHolder(final ViewGroup viewGroup,
                          final int layout,
                          final kotlin.jvm.functions.Function1<? super E, Unit> eventSender) {
        // Inflated without attaching, which RecyclerView requires; the parent is used only for
        // layout params.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
        this.eventSender = (kotlin.jvm.functions.Function1<E, Unit>) eventSender;
    }

    /**
     * Sends an event via the event sender.
     *
     * @param event The event to send via the event sender lambda.
     */
    public final void sendEvent(final E event) {
        eventSender.invoke(event);
    }
}
