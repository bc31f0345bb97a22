package com.meldelia.levelup.ui.screen.revieworder.items;

import c.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import c.e.b.i;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

import java.util.List;

/**
 * Stores the entered phone number in the view state and writes it into every phone row.
 */
public final class PhoneNumberAction extends OrderItemAdjuster {
    final String phoneNumber;

    public PhoneNumberAction(String phoneNumber) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Mask 15 leaves only the phone value changed; every other field keeps the base
        // reduction's value.
        return ReviewOrderViewState.copy(super.reduce(viewState), null, null, null, null, this.phoneNumber, 15);
    }

    @Override
    public final List<ReviewOrderItem> transformItems(List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // Maps a matched phone row to one holding the current number.
        final class PhoneItemMapper extends i implements b_2 {
            @Override
            public final Object a(Object obj) {
                Intrinsics.checkParameterIsNotNull((ReviewOrderItem) obj, "it");
                return ReviewOrderItem.PhoneNumberItem.of(PhoneNumberAction.this.phoneNumber);
            }

            PhoneItemMapper() {
                super(1);
            }
        }
        // A list with no phone row is returned with no phone row added.
        return replaceMatching(items, PhoneItemPredicate.INSTANCE, new PhoneItemMapper());
    }
}
