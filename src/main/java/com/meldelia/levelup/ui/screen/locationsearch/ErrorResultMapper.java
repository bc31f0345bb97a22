/*
 * Turns a failure from a location result stream into an ErrorResult that carries the throwable's
 * localized message and no resource ID. LocationSearchController.handle installs it through
 * onErrorReturn.
 */
package com.meldelia.levelup.ui.screen.locationsearch;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class ErrorResultMapper<T, R> implements Func1 {
    public static final ErrorResultMapper INSTANCE = new ErrorResultMapper();

    public final Object call(Object it) {
        Throwable e = (Throwable) it;
        Intrinsics.checkExpressionValueIsNotNull(e, "it");
        String localizedMessage = e.getLocalizedMessage();
        return new LocationSearchController.Result.ErrorResult(localizedMessage, null, 2);
    }

    ErrorResultMapper() {
    }
}
