/*
 * Adapts a Kotlin two-argument function to RxJava 1's Func2: call passes previous and next on
 * unchanged and returns the function's result. Both types are raw, so nothing is cast or checked
 * here.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.functions.Function2;

/**
 * Scan step that hands the previous and next marker states to the given function.
 */
final class MarkerUpdateFunction implements rx.functions.Func2 {
    private final Function2 function;

    MarkerUpdateFunction(Function2 function) {
        this.function = function;
    }

    @Override
    public final Object call(Object previous, Object next) {
        return function.invoke(previous, next);
    }
}
