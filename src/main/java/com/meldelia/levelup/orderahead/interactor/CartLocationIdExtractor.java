/*
 * Shared stateless mapper from an order-ahead configuration to its cart location id. A null
 * configuration throws at the null check, while a null id is passed on as is.
 */
package com.meldelia.levelup.orderahead.interactor;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

final class CartLocationIdExtractor<T, R> implements rx.functions.Func1<T, R> {
    public static final CartLocationIdExtractor INSTANCE = new CartLocationIdExtractor<>();

    @Override
    public final Object call(Object obj) {
        Intrinsics.checkExpressionValueIsNotNull((OrderAheadConfiguration) obj, "it");
        return ((OrderAheadConfiguration) obj).getCartLocationId();
    }

    CartLocationIdExtractor() {
    }
}
