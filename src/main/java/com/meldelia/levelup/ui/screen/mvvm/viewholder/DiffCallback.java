package com.meldelia.levelup.ui.screen.mvvm.viewholder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * A diff callback for {@link DiffItem}s.
 */
public final class DiffCallback extends android.support.v7.util.DiffUtil.Callback {

    /**
     * The lists are held by reference, so changing them during a diff changes its result.
     */
    private final List<DiffItem> oldItems;

    private final List<DiffItem> newItems;

    public DiffCallback(final List<? extends DiffItem> oldItems,
                        final List<? extends DiffItem> newItems) {
        super();
        Intrinsics.checkParameterIsNotNull(oldItems, "oldItems");
        Intrinsics.checkParameterIsNotNull(newItems, "newItems");
        this.oldItems = (List<DiffItem>) oldItems;
        this.newItems = (List<DiffItem>) newItems;
    }

    /**
     * Whether the items at the given positions are the same item.
     */
    @Override
    public final boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Identity check. A true result lets DiffUtil treat the entry as moved or kept rather than
        // removed and inserted.
        return oldItems.get(oldItemPosition).isSameItem(newItems.get(newItemPosition));
    }

    /**
     * Whether the items at the given positions have the same contents.
     */
    @Override
    public final boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Asked only for pairs that already passed the identity check; false marks the entry as
        // changed.
        return oldItems.get(oldItemPosition).hasSameContents(newItems.get(newItemPosition));
    }

    /**
     * The size of the new list.
     */
    @Override
    public final int getNewListSize() {
        // Both size methods must match the lists that the position methods index into.
        return newItems.size();
    }

    /**
     * The size of the old list.
     */
    @Override
    public final int getOldListSize() {
        return oldItems.size();
    }
}
