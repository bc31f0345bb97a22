/*
 * Writes a note into every special-instructions row of the review-order list and passes all other
 * rows through unchanged, keeping the list's order and size.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ItemNoteAction extends OrderItemAdjuster {
    private final String note;

    public ItemNoteAction(String note) {
        // The note is not null-checked, so a null note reaches each instructions row as it is.
        this.note = note;
    }

    @Override
    public final List<ReviewOrderItem> transformItems(List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Iterable<? extends ReviewOrderItem> iterable = items;
        // The rows go into a new list, so the input is never modified; an empty input gives an
        // empty result.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ReviewOrderItem reviewOrderItem : iterable) {
            if (reviewOrderItem instanceof ReviewOrderItem.InstructionsItem) {
                reviewOrderItem = ReviewOrderItem.InstructionsItem.withInstructions((ReviewOrderItem.InstructionsItem) reviewOrderItem, this.note);
            }
            arrayList.add(reviewOrderItem);
        }
        return (List) arrayList;
    }
}
