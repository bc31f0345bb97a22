/*
 * Applies a phone number to the review-order screen. reduce stores the number in the view state,
 * starting from the parent's reduced state. transformItems passes PhoneItemPredicate and a mapper
 * to replaceWhere, and the mapper gives each matched row a fresh phone row with the number.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

import java.util.List;

public final class PhoneNumberAction extends OrderItemAdjuster {
    /**
     * Read by both reduce and the local mapper; the constructor rejects null.
     */
    final String phoneNumber;

    public PhoneNumberAction(String phoneNumber) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Only the phone argument is supplied to the copy; the other fields are passed as null.
        return ReviewOrderViewState.copy(super.reduce(viewState), null, null, null, null, this.phoneNumber, 15);
    }

    @Override
    public final List<ReviewOrderItem> transformItems(List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // Maps a matched phone row to one holding the current number.
        final class PhoneItemMapper extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object obj) {
                Intrinsics.checkParameterIsNotNull((ReviewOrderItem) obj, "it");
                // The matched row's content is ignored; the new row depends only on this action's
                // stored number.
                return ReviewOrderItem.PhoneNumberItem.of(PhoneNumberAction.this.phoneNumber);
            }

            PhoneItemMapper() {
                super(1);
            }
        }
        // A new mapper is created on each call; it captures this action and reads its number.
        return replaceWhere(items, PhoneItemPredicate.INSTANCE, new PhoneItemMapper());
    }
}
