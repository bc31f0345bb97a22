/*
 * Rewrites a review order view state in two steps. reduce first passes the item list through
 * transformItems, a hook that subclasses override and that here returns the list untouched. It
 * then derives the order status from the adjusted list and returns a copy of the state carrying
 * both. Subclasses build their transformItems on replaceWhere, a static helper that swaps matching
 * items for mapped ones, while TotalsAdjuster overrides reduce itself and skips the status check.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.PhoneNumberItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Provides ability to adjust a {@link ReviewOrderViewState} model for a particular use case.
 *
 * <p>This is done by changing the list of {@link ReviewOrderItem ReviewOrderItems} included in the
 * model.
 */
public class OrderItemAdjuster {

    /**
     * Returns a copy of the list in which every item matching the predicate is replaced by the
     * result of the operation, preserving order.
     */
    public static <T> List<T> replaceWhere(List<? extends T> list,
            Function1<? super T, Boolean> predicate,
            Function1<? super T, ? extends T> operation) {
        Intrinsics.checkParameterIsNotNull(list, "receiver$0");
        Intrinsics.checkParameterIsNotNull(predicate, "predicate");
        Intrinsics.checkParameterIsNotNull(operation, "operation");
        Iterable<? extends T> iterable = list;
        // Pre-sized to the input's size. The input list is only read, and an empty input yields an
        // empty new list.
        Collection<T> destination =
                (Collection<T>) new ArrayList<T>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (T item : iterable) {
            // Each item is tested once, in order. For example, with items A, B and C where only B
            // matches, the result is A, op(B), C.
            if (predicate.invoke((T) item).booleanValue()) {
                item = (T) operation.invoke(item);
            }
            destination.add(item);
        }
        return (List<T>) destination;
    }


    public ReviewOrderViewState reduce(final ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Subclass transformations run before the phone number lookup, so the status reflects the
        // adjusted items.
        List<ReviewOrderItem> adjusted = transformItems(viewState.items);

        // First item with view type 11, the phone number item.
        ReviewOrderItem phoneNumberItem = null;
        Iterator<ReviewOrderItem> iterator = adjusted.iterator();
        while (iterator.hasNext()) {
            ReviewOrderItem item = iterator.next();
            if (item.getViewType() == 11) {
                phoneNumberItem = item;
                break;
            }
        }
        PhoneNumberItem phoneNumberItem1 = null;


        // A view-type-11 item that is not a PhoneNumberItem leaves phoneNumberItem1 null, and the
        // status falls back to Finished.
        if ( phoneNumberItem instanceof PhoneNumberItem ) {
            phoneNumberItem1 = (PhoneNumberItem) phoneNumberItem;
        }

        ReviewOrderStatus status;
        if (phoneNumberItem1 != null) {
            CharSequence phoneNumber = phoneNumberItem1.phoneNumber;
            // Contact info is required only when the first view-type-11 item has a null or
            // zero-length number. The loop breaks at that first item, so later ones are not
            // examined.
            if (phoneNumber == null || phoneNumber.length() == 0) {
                status = ReviewOrderStatus.Companion.contactInfoRequired();
            } else {
                status = ReviewOrderStatus.Finished.INSTANCE;
            }
            if (status == null) {
                status = ReviewOrderStatus.Finished.INSTANCE;
            }
        } else {
            status = ReviewOrderStatus.Finished.INSTANCE;
        }
        return ReviewOrderViewState.copy(viewState, null, status, adjusted, null, null, 25);


    }

    /**
     * Default hook that returns the same list instance. ReadyDayTimeAdjuster and
     * ScheduledTimeAdjuster override it.
     */
    public List<ReviewOrderItem> transformItems(List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        return (List<ReviewOrderItem>) items;
    }

}
