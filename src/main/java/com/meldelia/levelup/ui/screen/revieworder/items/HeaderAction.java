/*
 * Sets the review-order status to an OrderError built from a title, an optional subtitle and an
 * optional badge resource, starting from the parent's reduced state.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.internal.Intrinsics;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

public final class HeaderAction extends OrderItemAdjuster {

    private final Integer badgeRes;

    private final String subtitle;

    private final String title;

    public HeaderAction(String title, String subtitle) {
        // The two-argument form passes a null badge.
        this(title, subtitle, null);
    }

    public HeaderAction(String title, String subtitle, Integer badgeRes) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
        // Only title is null-checked; subtitle and badgeRes may both be null.
        this.subtitle = subtitle;
        this.badgeRes = badgeRes;
    }

    @Override
    public final ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        return ReviewOrderViewState.copy(super.reduce(viewState), null, new ReviewOrderStatus.OrderError(this.title, this.subtitle, this.badgeRes), null, null, null, 29);
    }
}
