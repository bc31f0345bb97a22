/*
 * Writes the given credit, tip and total amounts into the review order items through three
 * replaceWhere passes, each producing a fresh list, then returns a copy of the state with status
 * Finished and the total passed along. The mode picks the first pass: credit items become tip
 * percentage items, or mode items become tip monetary items, both built from tip by mappers
 * holding this adjuster. View-type-16 items then receive total, and view-type-4 items receive
 * credit.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.common.Amount;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.AmountItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;
import java.util.List;

/**
 * Suitable for setting credit, tip, and total fields.
 */
public final class TotalsAdjuster extends OrderItemAdjuster {
    final Amount credit;
    final Amount tip;
    final Amount total;
    /**
     * Compared only with 15 in reduce. Any other value selects the tip monetary branch.
     */
    private final int mode;

     public TotalsAdjuster( final Amount credit,
                          final Amount tip, final Amount total, final int mode) {
        super();
        Intrinsics.checkParameterIsNotNull(credit,"credit");
        Intrinsics.checkParameterIsNotNull(tip,"tip");
        Intrinsics.checkParameterIsNotNull(total,"total");
        this.credit = credit;
        this.tip = tip;
        this.total = total;
        this.mode = mode;
    }


    @Override
    public final ReviewOrderViewState reduce(final ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState,"viewState");

        final List items = viewState.items;
        List<ReviewOrderItem> adjustedItems;

        if (mode == 15) {
            adjustedItems = this.replaceWhere(items, CreditItemPredicate.INSTANCE, new CreditAmountMapper(this));
        } else {
            adjustedItems = this.replaceWhere(items, ModeItemPredicate.INSTANCE, new TipAmountMapper(this));
        }

        // Runs after the mode pass, so it sees the items that pass produced.
        adjustedItems = (List<ReviewOrderItem>) this.replaceWhere(adjustedItems,
                (Function1) TipItemPredicate.INSTANCE, (Function1) new TipItemMapper());
        adjustedItems = (List<ReviewOrderItem>) this.replaceWhere(adjustedItems,
                (Function1) TotalItemPredicate.INSTANCE, (Function1) new TotalItemMapper());

        return ReviewOrderViewState.copy(viewState,null, (ReviewOrderStatus.Finished.INSTANCE), adjustedItems
        , total, null, 17);
    }

    final class TipItemMapper extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object o) {
            ReviewOrderItem item = (ReviewOrderItem)o;
            Intrinsics.checkParameterIsNotNull(item, "it");
            // Matched items take the adjuster's total amount.
            return AmountItem.withAmount((AmountItem) item, TotalsAdjuster.this.total);
        }

        TipItemMapper() {
             super(1);
        }
    }

    final class TotalItemMapper extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object o) {
            ReviewOrderItem item = (ReviewOrderItem)o;
            Intrinsics.checkParameterIsNotNull(item, "it");
            // Matched items take the adjuster's credit amount.
            return AmountItem.withAmount((AmountItem) item, TotalsAdjuster.this.credit);
        }

        TotalItemMapper() {
             super(1);
        }
    }}
