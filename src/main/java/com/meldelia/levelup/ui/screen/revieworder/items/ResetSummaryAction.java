/*
 * Resets the review-order status to Idle; unlike the other reduce overrides here, it copies the
 * given state directly and never calls super.reduce.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.internal.Intrinsics;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

public final class ResetSummaryAction extends OrderItemAdjuster {
    @Override
    public final ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        return ReviewOrderViewState.copy(viewState, null, ReviewOrderStatus.Idle.INSTANCE, null, null, null, 29);
    }
}
