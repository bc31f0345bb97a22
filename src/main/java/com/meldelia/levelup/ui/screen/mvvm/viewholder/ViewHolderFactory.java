package com.meldelia.levelup.ui.screen.mvvm.viewholder;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import c.n;

public abstract class ViewHolderFactory<I, E> {
    /**
     * Passed to every holder this factory creates.
     */
    protected final c.e.a.b_2<E, n> eventSender;

    public abstract ItemViewHolder<I, E> createViewHolder(ViewGroup viewGroup, int viewType);

    public ViewHolderFactory(final c.e.a.b_2<? super E, n> eventSender) {
        super();
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
        this.eventSender = (c.e.a.b_2<E, n>) eventSender;
    }
}
