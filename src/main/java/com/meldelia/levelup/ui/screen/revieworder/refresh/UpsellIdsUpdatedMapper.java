/*
 * Replaces each emission with DisplayedUpsellIdsUpdated wrapping the list reference given at
 * construction, ignoring the emitted configuration.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import java.util.List;

import rx.functions.Func1;

final class UpsellIdsUpdatedMapper<T, R> implements Func1<T, R> {
    final List displayedUpsellIds;

    UpsellIdsUpdatedMapper(List list) {
        this.displayedUpsellIds = list;
    }

    @Override
    public final Object call(Object o) {
        return new ReviewOrderUpdate.DisplayedUpsellIdsUpdated(this.displayedUpsellIds);
    }
}
