/*
 * Puts an error message on the review-order screen in two places. reduce sets the screen status to
 * an inline error with the message, starting from the parent OrderItemAdjuster's reduced state.
 * transformItems makes sure the row list holds error rows with that same text.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ErrorBannerAction extends OrderItemAdjuster {

    private final String message;

    public ErrorBannerAction(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.message = message;
    }

    @Override
    public final ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // The status change is applied to the result of the parent's reduce, not to the raw input
        // state.
        return ReviewOrderViewState.copy(super.reduce(viewState),
                                         null,
                                         new ReviewOrderStatus.InlineError(this.message),
                                         null,
                                         null,
                                         null,
                                         29);
    }

    @Override
    public final List<ReviewOrderItem> transformItems(List<? extends ReviewOrderItem> items) {
        Object obj;
        Intrinsics.checkParameterIsNotNull(items, "items");
        Iterable<? extends ReviewOrderItem> iterable = items;
        boolean any;
        // An empty collection skips the scan, so the result is a one-row list holding only the new
        // error row.
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            any = false;
        } else {
            any = false;
            // The loop stops at the first ErrorItem, because only whether one exists matters here.
            for (ReviewOrderItem next : iterable) {
                if ((ReviewOrderItem.ErrorItem) (!(next instanceof ReviewOrderItem.ErrorItem) ? null : next) != null) {
                    any = true;
                    break;
                }
            }
        }
        // An existing error row is replaced; otherwise a new one goes on top.
        if (any) {
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            // Every ErrorItem is swapped, not just the first, and all other rows keep their
            // positions; e.g. [Error, Cart, Error] gives two new-message error rows around the
            // cart row.
            for (ReviewOrderItem next2 : iterable) {
                if ((ReviewOrderItem.ErrorItem) (!(next2 instanceof ReviewOrderItem.ErrorItem) ? null : next2) != null) {
                    obj = ReviewOrderItem.ErrorItem.of(this.message);
                } else {
                    obj = next2;
                }
                arrayList.add(obj);
            }
            return (List) arrayList;
        }
        // toMutableList returns a new list, so inserting at index 0 leaves the caller's list
        // unchanged.
        obj = CollectionsKt.toMutableList((Collection) items);
        ((List) obj).add(0, new ReviewOrderItem.ErrorItem(this.message));
        return (List) obj;
    }
}
