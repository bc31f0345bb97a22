/*
 * Rx function for the per-request onErrorReturn in AppConstantsUseCase, mapping a failed fetch to
 * an ErrorState so the outer stream keeps running.
 */
package com.meldelia.levelup.loaders;

import rx.functions.Func1;

final class FetchErrorMapper implements Func1 {
    public static final FetchErrorMapper INSTANCE = new FetchErrorMapper();

    @Override
    public final Object call(Object obj) {
        return AppConstantsState.StateFactory.fromThrowable((Throwable) obj);
    }

    FetchErrorMapper() {
    }
}
