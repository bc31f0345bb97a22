/*
 * Wraps an emitted list of suggested orders first in a SuggestedOrderList and then in
 * SuggestedOrdersResult.Success; SuggestedOrderRepository.suggestedOrders uses the shared INSTANCE
 * as its map step.
 */
package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrderList;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.List;

/**
 * Maps a {@link List} into a
 * {@link com.meldelia.levelup.core.orders.SuggestedOrderRepository.SuggestedOrdersResult.Success}
 */
public final class SuggestedOrderListMapper<T, R> implements Function<T, R> {

    public static final SuggestedOrderListMapper INSTANCE = new SuggestedOrderListMapper();

    @Override
    public R apply(T t) {
        // A null list throws here instead of building a SuggestedOrderList from null.
        Intrinsics.checkParameterIsNotNull((List) t, "it");
        return (R) new SuggestedOrderRepository.SuggestedOrdersResult.Success(
                new SuggestedOrderList((Collection) t));
    }

    SuggestedOrderListMapper() {}
}
