/*
 * Base for building ItemViewHolders by view type. It holds one non-null event-sending function for
 * subclasses to hand to each holder. ListAdapter calls createViewHolder from onCreateViewHolder.
 */
package com.meldelia.levelup.ui.screen.mvvm.viewholder;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public abstract class ViewHolderFactory<I, E> {
    protected final kotlin.jvm.functions.Function1<E, Unit> eventSender;

    public abstract ItemViewHolder<I, E> createViewHolder(ViewGroup viewGroup, int viewType);

    public ViewHolderFactory(final kotlin.jvm.functions.Function1<? super E, Unit> eventSender) {
        super();
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
        this.eventSender = (kotlin.jvm.functions.Function1<E, Unit>) eventSender;
    }
}
