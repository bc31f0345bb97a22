/*
 * Turns a Throwable into a SuggestedOrdersResult.Error through one shared Kotlin one-argument
 * function object, so that a failed suggested-orders request yields a result value.
 */
package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a {@link Throwable} into a
 * {@link com.meldelia.levelup.core.orders.SuggestedOrderRepository.SuggestedOrdersResult.Error}
 */
public final class ErrorMapper extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final ErrorMapper INSTANCE = new ErrorMapper();

    @Override
    public final Object invoke(Object o) {
        Intrinsics.checkParameterIsNotNull((Throwable) o, "it");
        return (SuggestedOrderRepository.SuggestedOrdersResult)
                new SuggestedOrderRepository.SuggestedOrdersResult.Error((Throwable) o);
    }

    ErrorMapper() {
        // Arity 1 tells the Kotlin Lambda base that invoke takes a single argument.
        super(1);
    }
}
